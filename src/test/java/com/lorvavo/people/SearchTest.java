/*
 * Tests search, which opens from the Community tab. Typing shows suggestions grouped by type. A
 * popup narrows them to one type. The keyboard search action or a tap on a saved keyword opens
 * result tabs for circles and topics. The saved keyword history lives in LocalUtils storage, which
 * the tests set up and read directly. Keywords typed into one SearchActivty show up as history in
 * the next one opened. One test follows a keyword through the ten-item limit and the clear button.
 */
package com.lorvavo.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.entity.MyTopicItem;
import com.lorvavo.cartoondetail.ui.MainPageActivity;
import com.lorvavo.cartoondetail.ui.SearchActivty;
import com.lorvavo.cartoondetail.ui.TopicDetailActivty;
import com.lorvavo.cartoondetail.utils.LocalUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Search from the Community tab — suggestions by type, history, circle and topic results, joining a circle. */
public class SearchTest extends PeopleTestCase {

    private SearchActivty openSearch() {
        MainPageActivity main = start(MainPageActivity.class, null);
        // Search is reached by tapping iv_back on the community tab's view.
        tap(tab(main, "community").findViewById(R.id.iv_back));
        return follow(main, SearchActivty.class);
    }

    private static void type(SearchActivty search, String text) {
        EditText box = (EditText) search.findViewById(R.id.et_content);
        box.requestFocus();
        // Also gives the shadow activity the box as its current focus, for code that asks the
        // activity which view has focus.
        shadowOf(search).setCurrentFocus(box);
        box.setText(text);
    }

    private void pickType(SearchActivty search, String label) {
        tap(search, R.id.ll_type);
        // The type list lives in the latest popup window the application shows, not in the
        // activity's own view tree.
        ListView types = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pagenum);
        for (int i = 0; i < types.getCount(); i++) {
            if (label.equals(types.getItemAtPosition(i))) {
                types.performItemClick(null, i, i);
            }
        }
        waitFor(() -> true);
    }

    @Test
    public void suggestionsByTypeThenHistoryOpensResultsWhereACircleIsJoined() {
        loginAs(1);
        SearchActivty search = openSearch();
        type(search, "茶");
        waitForText(search, "茶馆物语");
        // Suggestions are grouped as 圈子 (circles) and then 话题 (topics), each header showing its
        // count in brackets.
        assertTrue(screen(search), screen(search).contains("圈子  （1）\n茶馆物语\n话题  （2）\n茶馆的四季画得真美\n下一季想看什么茶？"));

        pickType(search, "话题");
        assertEquals("话题", ((TextView) search.findViewById(R.id.tv_type)).getText().toString());
        // Once 话题 is picked, the circle suggestion is no longer shown.
        assertFalse(screen(search).contains("茶馆物语"));
        tap(row(search, "下一季想看什么茶？"));
        TopicDetailActivty topic = follow(search, TopicDetailActivty.class);
        assertEquals(6, ((MyTopicItem) topic.getIntent().getSerializableExtra("data")).getPid());

        // the keyword is kept: the next search offers it, and a tap shows both result lists
        SearchActivty again = openSearch();
        // 茶 was kept in the history by the first search, so it shows as a tag in the new search
        // screen.
        tap(find(again.findViewById(R.id.lv_tags), "茶"));
        waitForText(again, "帖子 3");
        assertTrue(((RadioButton) again.findViewById(R.id.rb_one)).isChecked());
        // A circle result shows its member count and post count below its name.
        assertTrue(screen(again).contains("茶馆物语\n成员 1\n帖子 3"));
        assertTrue(screen(again).contains("茶馆的四季画得真美"));
        tap(row(again, "茶馆物语").findViewById(R.id.tv_join));
        // Joining hides the row's join button and adds user 1 to forum 2's members on the server.
        waitFor(() -> !row(again, "茶馆物语").findViewById(R.id.tv_join).isShown());
        assertTrue(server.find("forums", "fid", 2).getJSONArray("members").contains(1));
    }

    private List<String> shownHistory(SearchActivty search) {
        ViewGroup tags = (ViewGroup) search.findViewById(R.id.lv_tags);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            out.add(text(tags.getChildAt(i)).trim());
        }
        return out;
    }

    @Test
    public void historyKeepsTheLastTenKeywordsNewestFirstUntilCleared() {
        List<String> old = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            old.add("旧" + i);
        }
        // Ten keywords are saved before the screen opens. The list order is the shown order, so 旧0
        // is the newest and 旧9 the oldest.
        LocalUtils.saveSearchKey(app, old);
        SearchActivty search = openSearch();
        assertEquals(old, shownHistory(search));

        type(search, "星河");
        waitForText(search, "星河旅人圈规（必读）");
        tap(row(search, "星河旅人圈规（必读）"));
        // A new keyword goes to the front and the oldest drops out to keep ten. Saved 旧0..旧9 plus
        // 星河 becomes 星河, 旧0..旧8.
        List<String> kept = new ArrayList<>(old.subList(0, 9));
        kept.add(0, "星河");
        assertEquals(kept, LocalUtils.getAllSearchHistory(app));

        // a keyword searched again moves to the front, once
        SearchActivty again = openSearch();
        tap(find(again.findViewById(R.id.lv_tags), "旧4"));
        // A keyword searched again is removed from its old place and put first, so the list still
        // holds ten with no repeat.
        kept.remove("旧4");
        kept.add(0, "旧4");
        assertEquals(kept, LocalUtils.getAllSearchHistory(app));

        SearchActivty third = openSearch();
        assertEquals(kept, shownHistory(third));
        // Clearing empties both the shown tags and the stored history.
        tap(third, R.id.tv_clear);
        assertTrue(shownHistory(third).isEmpty());
        assertTrue(LocalUtils.getAllSearchHistory(app).isEmpty());
    }

    @Test
    public void theKeyboardSearchesEachKeywordAfreshButNotAnEmptyOne() {
        SearchActivty search = openSearch();
        EditText box = (EditText) search.findViewById(R.id.et_content);
        type(search, "茶");
        waitForText(search, "茶馆物语");
        box.setText("");
        // the suggestions go and the history shows again; searching nothing opens no results
        assertEquals(View.GONE, search.findViewById(R.id.lrv_data).getVisibility());
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> true);
        assertTrue(search.findViewById(R.id.tv_clear).isShown());
        // rg_maintab is not in the view tree, so the empty search opened no results.
        assertEquals(null, search.findViewById(R.id.rg_maintab));

        type(search, "茶");
        waitForText(search, "茶馆物语");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForText(search, "帖子 3");
        // A keyboard search opens the results with the first tab, rb_one, checked.
        assertTrue(((RadioButton) search.findViewById(R.id.rb_one)).isChecked());
        type(search, "旧梦");
        waitForText(search, "话题  （1）");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForText(search, "熬夜画完的同人图，请多指教。");
        // Searching a new keyword replaces the earlier results, so the 茶 circle is gone.
        assertFalse(screen(search).contains("茶馆物语"));
    }
}
