/*
 * Shows a two-column grid of the image links listed on one item's media page. onCreate sets up the
 * RecyclerView, builds the page address from the "uniqueId" intent extra and then calls
 * getGallery. getGallery fetches the HTML on a worker thread with the stored login cookie,
 * collects the .jpg hrefs into mediaUrlList, and hands that list to a new BoltWatchGalleryAdapter
 * on the UI thread. The back arrow and the back key both open BoltMainActivity and finish this
 * screen.
 */
package in.talvivio.bolt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.R;
import in.talvivio.bolt.adapters.BoltWatchGalleryAdapter;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.util.ArrayList;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class BoltWatchImagesListActivity extends AppCompatActivity {
    @BindView(R.id.list_watchImages) RecyclerView watchImagesRecycler;
    private SessionManager mSessionManager;
    private ArrayList<String> mediaUrlList;
    /**
     * Set once in onCreate, before getGallery starts the worker thread that reads it.
     */
    private String url = "" ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_watch_images_list);
        ButterKnife.bind(this);
        mSessionManager = SessionManager.getInstance(this);
        mediaUrlList = new ArrayList<>();
        // Two columns that scroll vertically; the staggered layout lets images of different
        // heights pack without gaps in each row.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        watchImagesRecycler.setLayoutManager(staggeredGridLayoutManager);
        watchImagesRecycler.setNestedScrollingEnabled(false);
        watchImagesRecycler.setItemAnimator(new DefaultItemAnimator());
        watchImagesRecycler.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views ready, so scrolling back does not rebind them.
        watchImagesRecycler.setItemViewCacheSize(20);
        watchImagesRecycler.setDrawingCacheEnabled(true);
        watchImagesRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // With no "uniqueId" extra the segment is empty, so the string passed to
        // RetrofitGenerator.server ends in two slashes.
        url = RetrofitGenerator.server("https://media-api.example/api/media/" + ((getIntent().getStringExtra("uniqueId") != null) ? getIntent().getStringExtra("uniqueId") : "") + "/");

        // Must follow the url assignment, because the worker thread reads that field as soon as it
        // starts.
        getGallery();
    }
    @OnClick(R.id.img_goBackAlbum) void onClickGoBackAlbum(){
        onBackPressed();
    }
    /**
     * Fetches and parses the page off the main thread, then sets the adapter on the UI thread. A
     * network or parse failure leaves the grid with no adapter and says the request failed.
     */
    private void getGallery() {
        final Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the name=value part of the login cookie is sent
                    String cookie = mSessionManager.getLoginCookie();
                    // Example: "sid=abc; Path=/" becomes "sid=abc". If there is no semicolon the
                    // whole string is sent. A null cookie throws here, and the catch below shows
                    // the failure toast.
                    int indexOfSemicolon = cookie.indexOf(";");
                    if (indexOfSemicolon != -1) {
                        cookie = cookie.substring(0, indexOfSemicolon);
                    }
                    Connection connection = Jsoup.connect(BoltWatchImagesListActivity.this.url).header("Cookie", cookie);
                    Document doc = connection.get();

                    // Only tr rows inside tbody of tables within body are scanned. The clone makes
                    // the chained selects work on a copy of body.
                    Elements rows = doc.select("body").clone().select("table").select("tbody").select("tr");
                    for (Element row : rows) {
                        // If a row has no td cell, for example a header row with only th cells,
                        // get(0) throws. That ends the whole scan in the catch, so no grid is
                        // shown.
                        Element td = row.select("td").get(0);
                        Elements a = td.select("a");
                        // Takes the href of the first link in the cell. A cell with no link yields
                        // no usable href and is skipped by the check below.
                        String href = a.attr("href");
                        // This is a substring test, so "a.jpg?w=200" also qualifies, while ".JPG"
                        // in upper case does not.
                        if(href.contains(".jpg")) {
                            mediaUrlList.add(href);
                        }
                    }
                    // The adapter is created only after every row has been read, and on the UI
                    // thread because views may only be touched there.
                    BoltWatchImagesListActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateAdapter();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    // The toast also has to be posted to the UI thread, since this catch runs on
                    // the worker thread.
                    runOnUiThread(() -> Toast.makeText(BoltWatchImagesListActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show());
                }
            }
        });
        t.start();
    }

    private void updateAdapter() {
        // Wraps the list that the worker filled; each call builds a new adapter around the same
        // list.
        watchImagesRecycler.setAdapter(new BoltWatchGalleryAdapter(this,mediaUrlList));
    }

    /**
     * Back opens the main screen and finishes this activity.
     */
    @Override
    public void onBackPressed() {
        // Goes to the main screen instead of returning to the previous entry in the stack.
        // onClickGoBackAlbum also routes here.
        Intent i = new Intent(this, BoltMainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }
}
