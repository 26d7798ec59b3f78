/*
 * Holds the shared quote list that the other fragments specialise through the hooks method,
 * itemLayout, count, bind, onItemClick and loadPage, which the adapter calls. onCreateView builds
 * a fresh RecyclerView, adapter and scroll listener each time. The fragment object and its quotes
 * survive a trip through the back stack. Each page request posts method(), the page number, the
 * device's ANDROID_ID and any cid through SingleQuoteTask. A successful answer is appended and
 * announced to the adapter as a range insert.
 */
package quotes.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbebex.frasespositivas.QuoteDetailsText;
import com.galbebex.frasespositivas.R;
import com.galbebex.utils.EndlessScrollListener;
import com.galbebex.utils.UiHelper;
import com.quotes.asynctask.SingleQuoteTask;
import com.quotes.interfaces.SingleQuoteCallback;

import java.util.ArrayList;

import app.core.models.Quote;

/**
 * A paged list of the server's quotes, by the API method of method(); the next page is asked for
 * as the list nears its end. A tap opens the quote's details with the whole list. The other lists
 * of the app reuse it with their own items.
 */
public class QuoteListFragment extends Fragment {
    /**
     * Kept across view re-creation. A returning view therefore shows the old rows at once, and
     * page 0 is not fetched again.
     */
    protected final ArrayList<Quote> quotes = new ArrayList<>();
    /**
     * Created in onCreateView, so loadPage must not run before the first view exists.
     */
    protected UiHelper uiHelper;
    /**
     * Replaced on each onCreateView. Subclasses and the network callback notify whichever adapter
     * is current.
     */
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    // The last page asked for; a list's new view pages on from it.
    private int lastPage = 0;

    /** The quotes of one category. */
    public static QuoteListFragment forCategory(String cid) {
        // The subclasses never set arguments and override method(). This factory is the way the
        // base class gets its method and cid.
        QuoteListFragment fragment = new QuoteListFragment();
        Bundle args = new Bundle();
        args.putString("method", "get_cat_quotes");
        args.putString("cid", cid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Throws if the fragment has no arguments, so a bare QuoteListFragment must come from
     * forCategory.
     */
    protected String method() {
        return getArguments().getString("method");
    }

    protected int itemLayout() {
        return R.layout.item_quote;
    }

    protected int count() {
        return quotes.size();
    }

    /**
     * Shows the text and then "category · ♥ likes" below it.
     */
    protected void bind(View item, int position) {
        Quote quote = quotes.get(position);
        ((TextView) item.findViewById(R.id.tv_item_text)).setText(quote.getTextQuote());
        ((TextView) item.findViewById(R.id.tv_item_info)).setText(quote.getCname() + " · ♥ " + quote.getLikes());
    }

    protected void onItemClick(int position) {
        // Sends the whole loaded list as "arr" plus the tapped quote's id. For example, tapping
        // row 2 of the home list sends id "3" with all 10 quotes.
        startActivity(new Intent(getActivity(), QuoteDetailsText.class).putExtra("arr", quotes)
                .putExtra("id", quotes.get(position).getId()));
    }

    protected void loadPage(int page) {
        // When offline, only a toast is shown and no request is made. The scroll listener may call
        // again on a later scroll.
        if (!uiHelper.isNetworkAvailable()) {
            uiHelper.showToast(getString(R.string.err_internet_not_conn));
            return;
        }
        // Sent with every request as the device identifier.
        String deviceId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Only forCategory sets a cid. Subclass fragments have null arguments and send an empty
        // cid.
        String cid = getArguments() != null ? getArguments().getString("cid", "") : "";
        new SingleQuoteTask(new SingleQuoteCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd(String status, String error_code, String msg, ArrayList<Quote> page) {
                // Both the status and the error code must be "1". Anything else, including a
                // failed call, goes to the toast branch.
                if (status.equals("1") && error_code.equals("1")) {
                    // Inserts after the existing rows. With 10 rows and a page of 10, rows 10 to
                    // 19 are announced.
                    int start = quotes.size();
                    quotes.addAll(page);
                    adapter.notifyItemRangeInserted(start, page.size());
                } else if (isAdded()) {
                    // An empty server message falls back to the generic server error text.
                    uiHelper.showToast(msg.isEmpty() ? getString(R.string.err_server) : msg);
                }
            }
        }, uiHelper.getApiRequest(method(), page, deviceId, "", cid, "", "", "", "", "", "", "", "", "", null)).execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        uiHelper = new UiHelper(getActivity());
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.layout_list, container, false);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(manager);
        // Every adapter call goes through the overridable hooks, so subclasses change rows and
        // data without touching this code.
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated row.
                return new RecyclerView.ViewHolder(inflater.inflate(itemLayout(), parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bind(holder.itemView, position);
                // The position is read at click time, not bind time, so it stays correct after
                // pages are inserted above or around the row.
                holder.itemView.setOnClickListener(v -> onItemClick(holder.getAdapterPosition()));
            }

            @Override
            public int getItemCount() {
                return count();
            }
        };
        list.setAdapter(adapter);
        // Captured once per view. The new scroll listener counts pages from its own start, so its
        // numbers must be offset to continue the old sequence.
        int pagesBefore = lastPage;
        list.addOnScrollListener(new EndlessScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Example: with pagesBefore 1, a reported page 1 requests page 2 rather than page
                // 1 again.
                lastPage = pagesBefore + page;
                loadPage(lastPage);
            }
        });
        // Loads the first page only for an empty list. A view rebuilt over retained quotes does
        // not duplicate page 0.
        if (adapter.getItemCount() == 0) loadPage(0);
        return list;
    }
}
