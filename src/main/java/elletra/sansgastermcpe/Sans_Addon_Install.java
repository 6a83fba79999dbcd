package elletra.sansgastermcpe;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Installs the Sans addon: its Install button copies the bundled addon file into the public
 * Downloads folder and opens it with ACTION_VIEW, so that the game imports it.
 */
public class Sans_Addon_Install extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addon_install);
        findViewById(R.id.install).setOnClickListener(v -> install(getString(addonFile())));
    }

    /** The string resource that names the bundled addon file in the assets. */
    int addonFile() {
        return R.string.addon_1;
    }

    private void install(String name) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        File file = new File(dir, name);
        try (InputStream in = getAssets().open(name); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.game_not_installed, Toast.LENGTH_LONG).show();
        }
    }
}
