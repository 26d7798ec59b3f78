/*
 * Lists quotes from the get_latest_quotes API method, paged by QuoteListFragment.
 */
package quotes.app.fragments;

/** The newest quotes first. */
public class LatestFragment extends QuoteListFragment {
    @Override
    protected String method() {
        return "get_latest_quotes";
    }
}
