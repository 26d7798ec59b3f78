/*
 * Lists quotes from the get_top_liked_quotes API method, paged by QuoteListFragment.
 */
package quotes.app.fragments;

/** The most liked quotes first. */
public class TopLikedFragment extends QuoteListFragment {
    @Override
    protected String method() {
        return "get_top_liked_quotes";
    }
}
