/*
 * Loads preview images for a list of relative media paths into image rows, sending the login
 * session cookie with each request. The cookie is trimmed once in the constructor and reused for
 * every image, so a cookie saved to the session after construction is not picked up.
 */
package in.talvivio.bolt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;

import in.talvivio.bolt.R;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.util.ArrayList;

public class BoltWatchGalleryAdapter extends RecyclerView.Adapter<BoltWatchGalleryAdapter.ViewHolder> {

    private Context mContext;

    private ArrayList<String> mediaUrlList;

    private String cookie;

    public BoltWatchGalleryAdapter(Context mContext, ArrayList<String> mediaUrlList) {
        this.mContext = mContext;
        this.mediaUrlList = mediaUrlList;
        // Assumes a login cookie is stored, since the next line calls indexOf on it.
        String cookieString = SessionManager.getInstance(mContext).getLoginCookie();
        // Keep only the name=value part of the cookie
        int pos = cookieString.indexOf(";");
        // For a value like a=b; Path=/ only a=b is kept, and a value with no semicolon is used
        // whole.
        if (pos != -1) {
            cookie = cookieString.substring(0, pos);
        }else {
            cookie = cookieString;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_row_watch_image_preview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final @NonNull ViewHolder holder, final int position) {

        // Each list entry is appended to a fixed base before RetrofitGenerator.server resolves it,
        // so entries are treated as paths rather than full URLs.
        final String previewUrl = RetrofitGenerator.server("https://media-api.example" + mediaUrlList.get(position));
        // Wrapping the URL in a GlideUrl with a Cookie header makes the image request carry the
        // session, which loading the plain string would not do.
        GlideUrl glideUrl = new GlideUrl(previewUrl, new LazyHeaders.Builder().addHeader("Cookie",cookie).build());

        // Memory caching is skipped, so each bind fetches the image again, and the placeholder
        // drawable is shown when loading fails.
        Glide.with(mContext).
                setDefaultRequestOptions(new RequestOptions().skipMemoryCache(true).fitCenter().error(R.drawable.placeholder)).
                load(glideUrl).
                into(holder.imagePreview).
                onLoadFailed(mContext.getResources().getDrawable(R.drawable.placeholder));


    }

    @Override
    public int getItemCount() {
        return mediaUrlList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_watchUserImagesPreview)
        AppCompatImageView imagePreview;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
