/*
 * Lists quotes from the get_home_quotes API method, paged by QuoteListFragment.
 */
package quotes.app.fragments;

/** All the server's quotes. */
public class HomeFragment extends QuoteListFragment {
    @Override
    protected String method() {
        return "get_home_quotes";
    }
}
