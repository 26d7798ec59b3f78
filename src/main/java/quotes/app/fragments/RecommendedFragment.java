/*
 * Lists quotes from the get_recommended_quotes API method, paged by QuoteListFragment.
 */
package quotes.app.fragments;

/** The most viewed quotes first. */
public class RecommendedFragment extends QuoteListFragment {
    @Override
    protected String method() {
        return "get_recommended_quotes";
    }
}
