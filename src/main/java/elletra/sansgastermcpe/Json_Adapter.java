/*
 * Binds a list of Json_Model entries to json_card_view rows in a RecyclerView. Each view holder
 * looks up its three child views once when it is created. onBindViewHolder then fills them from
 * the model at the bound position, and Picasso loads the image URL into the ImageView. The list is
 * kept by reference, so the item count is its current size.
 */
package elletra.sansgastermcpe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Json_Adapter extends RecyclerView.Adapter<Json_Adapter.MyViewHolder>{

    /**
     * The same list the caller passed in; its order defines the adapter positions.
     */
    private final ArrayList<Json_Model> jsonModelArrayList;
    private final LayoutInflater inflater;

    Json_Adapter(Context context, ArrayList<Json_Model> jsonModelArrayList){
        this.inflater = LayoutInflater.from(context);
        this.jsonModelArrayList = jsonModelArrayList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        View view = inflater.inflate(R.layout.json_card_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Picasso loads off the main thread; binding a recycled holder starts a new request for
        // the same ImageView.
        Picasso.get().load(jsonModelArrayList.get(position).getImgURL()).into(holder.iv);
        holder.judule.setText(jsonModelArrayList.get(position).getName());
        holder.typeMCPE.setText(jsonModelArrayList.get(position).getTypeMCPE());
    }

    @Override
    public int getItemCount() {
        return jsonModelArrayList.size();
    }

    /**
     * Static, so holders keep no reference to the adapter; the view ids are looked up once per
     * inflated row.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        final TextView judule;
        final ImageView iv;
        final TextView typeMCPE;

        MyViewHolder(View itemView){
            super (itemView);
            judule = itemView.findViewById(R.id.judule);
            typeMCPE = itemView.findViewById(R.id.typeMCPE);
            iv = itemView.findViewById(R.id.iv);
        }
    }
}
