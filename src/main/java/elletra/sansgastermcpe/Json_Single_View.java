package elletra.sansgastermcpe;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

/**
 * One catalog entry, from the extras that Json_Search passes: title, description and icon, and a
 * button that downloads its file into the public Downloads folder as judule + extension.
 */
public class Json_Single_View extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.json_single_view);

        Bundle extras = getIntent().getExtras();
        String judule = extras.getString("judule");
        String extension = extras.getString("extension");
        String fileUrl = extras.getString("file_url");

        ((TextView) findViewById(R.id.title)).setText(judule);
        ((TextView) findViewById(R.id.description)).setText(extras.getString("deskripsine"));
        Picasso.get().load(extras.getString("icone")).into((ImageView) findViewById(R.id.icon));

        findViewById(R.id.download).setOnClickListener(v -> {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl))
                    .setTitle(judule)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, judule + extension);
            ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
            Toast.makeText(this, R.string.download_started, Toast.LENGTH_SHORT).show();
        });
    }
}
