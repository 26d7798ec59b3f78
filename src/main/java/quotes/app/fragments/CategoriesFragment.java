/*
 * Lists the categories from one get_categories call, with each row showing a category's name and
 * its quote count. Tapping a row asks MainActivity to show the category's quotes under its name.
 * The list is kept as raw JSON objects, and the rows read cid, cname and count from them.
 */
package quotes.app.fragments;

import android.view.View;
import android.widget.TextView;

import com.galbebex.frasespositivas.MainActivity;
import com.galbebex.frasespositivas.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import quotes.app.tasks.ApiTask;

/** The server's categories; a tap shows that category's quotes. */
public class CategoriesFragment extends QuoteListFragment {
    private final ArrayList<JSONObject> categories = new ArrayList<>();

    @Override
    protected int count() {
        return categories.size();
    }

    @Override
    protected void bind(View item, int position) {
        ((TextView) item.findViewById(R.id.tv_item_text)).setText(categories.get(position).optString("cname"));
        ((TextView) item.findViewById(R.id.tv_item_info)).setText(categories.get(position).optString("count") + " " + getString(R.string.quotes));
    }

    @Override
    protected void onItemClick(int position) {
        JSONObject category = categories.get(position);
        ((MainActivity) getActivity()).showFragment(QuoteListFragment.forCategory(category.optString("cid")), category.optString("cname"));
    }

    @Override
    protected void loadPage(int page) {
        // The server sends every category in one reply, so page numbers above 0 load nothing.
        if (page > 0) return;
        ApiTask.call(getActivity(), uiHelper.getApiRequest("get_categories", 0, "", "", "", "", "", "", "", "", "", "", "", "", null), res -> {
            JSONArray list = res.optJSONArray("categories");
            for (int i = 0; list != null && i < list.length(); i++) categories.add(list.optJSONObject(i));
            adapter.notifyDataSetChanged();
            // The error toast appears only when the reply has no categories array and the fragment
            // is still attached, since getString needs an attached fragment.
            if (list == null && isAdded()) uiHelper.showToast(getString(R.string.err_server));
        });
    }
}
