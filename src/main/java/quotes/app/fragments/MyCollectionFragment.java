/*
 * Reuses QuoteListFragment's list and scroll paging, but replaces its item layout, count, binding,
 * click and loading hooks, so the inherited quotes list stays empty. All images are read from the
 * quote maker's collection directory in one go on page 0. Later pages add nothing.
 */
package quotes.app.fragments;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.galbebex.frasespositivas.MakeQuotesActivity;
import com.galbebex.frasespositivas.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** The images saved by the quote maker, newest first; a tap shares the image. */
public class MyCollectionFragment extends QuoteListFragment {
    /**
     * Owned by this fragment and filled only by loadPage; count and bind index into it, so it must
     * be sorted before the adapter is notified.
     */
    private final ArrayList<File> images = new ArrayList<>();

    @Override
    protected int itemLayout() {
        return R.layout.item_image;
    }

    @Override
    protected int count() {
        return images.size();
    }

    /**
     * Decodes the whole file on every bind, so a rebound row reads its image from disk again.
     */
    @Override
    protected void bind(View item, int position) {
        ((ImageView) item.findViewById(R.id.iv_collection)).setImageBitmap(BitmapFactory.decodeFile(images.get(position).getPath()));
    }

    @Override
    protected void onItemClick(int position) {
        // Shares the file itself through a plain file Uri, typed as PNG.
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(images.get(position)));
        startActivity(Intent.createChooser(share, getString(R.string.share_via)));
    }

    @Override
    protected void loadPage(int page) {
        // The directory is listed before the page check, so it is read on every call, even for the
        // pages that then return.
        File[] files = MakeQuotesActivity.collectionDir(getActivity()).listFiles();
        // Only page 0 loads, because the first page already holds every file. A null listing,
        // which happens when the directory cannot be read, leaves the list empty.
        if (page > 0 || files == null) return;
        images.addAll(Arrays.asList(files));
        // Sorts newest first. For a file modified at 100 and b at 200, Long.compare(200, 100) is
        // positive, so b goes before a.
        Collections.sort(images, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        // A full refresh, since the sort may have moved every row.
        adapter.notifyDataSetChanged();
    }
}
