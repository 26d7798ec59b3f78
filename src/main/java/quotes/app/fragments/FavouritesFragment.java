/*
 * Fills the list from the QuotesDatabase quotes of the text type, in one load on page 0 only.
 */
package quotes.app.fragments;

import com.galbebex.frasespositivas.R;
import com.galbebex.utils.QuotesDatabase;

/** The quotes saved as favourites in the database. */
public class FavouritesFragment extends QuoteListFragment {
    @Override
    protected void loadPage(int page) {
        if (page == 0) {
            quotes.addAll(new QuotesDatabase(getActivity()).getQuotesByType(getString(R.string.text)));
            adapter.notifyDataSetChanged();
        }
    }
}
