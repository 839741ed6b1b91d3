/*
 * Walks the knowledge base from the portal's title list to a submitted article rating, through the
 * toolbar SearchView. Each step waits for a list count or text before asserting, because loads
 * finish asynchronously. Back navigation must then unwind in order: detail, search results,
 * portal. The second test makes Backend.current() fail the next "KBTitle" request. It checks that
 * a later query still runs and that closing the search view brings back the full title list.
 */
package com.dalvivik.mysonicwall.jobs;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.RatingBar;

import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.TestApp;
import com.dalvivik.mysonicwall.Ui;
import com.dalvivik.mysonicwall.Wait;
import com.dalvivik.mysonicwall.ui.activities.MainActivity;
import com.dalvivik.mysonicwall.ui.fragments.KBArticleRatingFragment;
import com.dalvivik.mysonicwall.ui.fragments.KBDetailFragment;
import com.dalvivik.mysonicwall.ui.fragments.KBPortalFragment;
import com.dalvivik.mysonicwall.ui.fragments.KBSearchFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 17: the knowledge base, from its titles to a rating. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class KnowledgeBaseTest {

    @Test
    public void titlesSuggestionsPagedResultsArticleProductsAndRating() {
        MainActivity main = Ui.main();
        assertTrue(Ui.drawer(main, R.id.nav_knowledgebase) instanceof KBPortalFragment);
        RecyclerView titles = (RecyclerView) main.findViewById(R.id.kbRCVTitles);
        // The portal shows five titles before any query.
        Wait.until(() -> titles.getAdapter().getItemCount() == 5);
        assertEquals("Sentinel firewalls", rowText(titles, 0));

        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        // Passing false only types the query without submitting it, which narrows the title list
        // to matching suggestions.
        search.setQuery("sentinel", false);
        Wait.until(() -> titles.getAdapter().getItemCount() == 1);
        assertEquals("Sentinel firewalls", rowText(titles, 0));

        // Tapping a title opens a paged search of its articles.
        Ui.tapRow(titles, 0);
        assertTrue(Ui.current(main) instanceof KBSearchFragment);
        RecyclerView results = (RecyclerView) main.findViewById(R.id.kbRCVSearch);
        // Seven Sentinel articles come five to a page; the list asks for the second near its end.
        Wait.until(() -> results.getAdapter().getItemCount() == 7);
        // The counter reports the loaded total against the full total, so both numbers are 7 once
        // the second page arrives.
        assertEquals("Showing 7 of 7 articles", Ui.text(main, R.id.article_count));
        assertEquals("How to upgrade Sentinel firmware", rowText(results, 0));

        Ui.tapRow(results, 0);
        assertTrue(Ui.current(main) instanceof KBDetailFragment);
        Wait.until(() -> Ui.text(main, R.id.title).length() > 0);
        assertEquals("Title: How to upgrade Sentinel firmware", Ui.text(main, R.id.title));
        // The article's existing average rating, checked to within 0.01.
        assertEquals(4.5f, ((RatingBar) main.findViewById(R.id.articleRating)).getRating(), 0.01f);
        // Checked again after rating, to show the products list is not doubled when the article
        // reloads.
        assertProductsDialog(main);

        Ui.tap(main, R.id.submitRatings);
        assertTrue(Ui.current(main) instanceof KBArticleRatingFragment);
        ((RatingBar) main.findViewById(R.id.articleRating)).setRating(4f);
        Ui.type(main, R.id.articleComments, "Clear steps");
        // Submitting returns to the article detail once the backend accepts the rating.
        Ui.tap(main, R.id.submitRating);
        Wait.until(() -> Ui.current(main) instanceof KBDetailFragment);
        // The first recorded rating carries the article id, the 4-star value and the comment typed
        // above.
        JsonObject rating = Backend.current().ratings().get(0).getAsJsonObject();
        assertEquals("KB1001", rating.get("itemid").getAsString());
        assertEquals(4f, rating.get("rating").getAsFloat(), 0f);
        assertEquals("Clear steps", rating.get("comments").getAsString());
        assertEquals(main.getString(R.string.kb_rating_successfull), Ui.text(main, android.support.design.R.id.snackbar_text));

        // Back on the article, its products are listed once, and Back leads to the results and the portal.
        Wait.until(() -> Ui.text(main, R.id.title).length() > 0);
        assertProductsDialog(main);
        // Each Back pops one screen, and Wait.idle lets the fragment transaction finish before the
        // check.
        main.onBackPressed();
        Wait.idle();
        assertTrue(Ui.current(main) instanceof KBSearchFragment);
        main.onBackPressed();
        Wait.idle();
        assertTrue(Ui.current(main) instanceof KBPortalFragment);
    }

    @Test
    public void aSearchRunsAgainAfterAFailedOneAndAClosedSearchViewShowsTheTitles() {
        MainActivity main = Ui.main();
        KBPortalFragment portal = (KBPortalFragment) Ui.drawer(main, R.id.nav_knowledgebase);
        RecyclerView titles = (RecyclerView) main.findViewById(R.id.kbRCVTitles);
        Wait.until(() -> titles.getAdapter().getItemCount() == 5);
        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();

        // Only the next "KBTitle" request fails; later ones succeed.
        Backend.current().failNext("KBTitle");
        search.setQuery("sentinel", false);
        // The progress bar hiding marks the end of the failed request.
        Wait.until(() -> !Ui.shown(main, R.id.progressBar));
        // A changed query must start a new request even though the previous one failed.
        search.setQuery("sentinel f", false);
        Wait.until(() -> titles.getAdapter().getItemCount() == 1);

        // The search view closes while suggestions are on their way.
        search.setQuery("firewall", false);
        // The search view closes while the "firewall" suggestions are still loading, and the list
        // must return to all five titles.
        portal.onClose();
        Wait.until(() -> !Ui.shown(main, R.id.progressBar));
        assertEquals(5, titles.getAdapter().getItemCount());
    }

    /**
     * Opens the applicable-products dialog and expects three entries, the second being "Sentinel
     * 370", then dismisses it and lets the UI settle.
     */
    private static void assertProductsDialog(MainActivity main) {
        Ui.tap(main, R.id.btnApplicableProducts);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(3, dialog.getListView().getAdapter().getCount());
        assertEquals("Sentinel 370", dialog.getListView().getAdapter().getItem(1));
        dialog.dismiss();
        Wait.idle();
    }

    /**
     * Reads the display-name text of the row at the given position.
     */
    private static String rowText(RecyclerView list, int index) {
        return Ui.rows(list, R.id.kbTitleDisplayName).get(index);
    }
}
