package com.telriza.actresshotpictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.telriza.actresshotpictures.ui.MainActivity;

import org.junit.Test;

/** J1, J2, J3: the launcher start, the first-run category picker and the main screen. */
public class StartTest extends AppTest {
    @Test
    public void launcherPicksCategoriesAndShowsTheMainScreen() {
        MainActivity main = launch();
        // First run: the category picker.
        main.findViewById(R.id.tamil).performClick();
        main.findViewById(R.id.telugu).performClick();
        main.findViewById(R.id.continue_button).performClick();
        await(() -> main.findViewById(R.id.tab_layout) != null && ((TabLayout) main.findViewById(R.id.tab_layout)).getTabCount() > 0);
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        await(() -> main.getMainFragment$app_release().getMainPagerAdapter().currentFragment(0) != null);
        RecyclerView albums = main.getMainFragment$app_release().getMainPagerAdapter().currentFragment(0).getView().findViewById(R.id.recyclerView);
        await(() -> albums.getAdapter().getItemCount() > 2);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        StringBuilder screen = new StringBuilder("Toolbar: " + toolbar.getTitle() + "\nTabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            screen.append(" [").append(tabs.getTabAt(i).getText()).append(']');
        }
        screen.append("\nAlbums of the first tab:");
        albums.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        albums.layout(0, 0, 1080, 1920);
        for (int i = 0; i < albums.getChildCount(); i++) {
            TextView name = albums.getChildAt(i).findViewById(R.id.name);
            if (name != null) {
                screen.append("\n  ").append(name.getText());
            }
        }
        System.out.println(screen);
        assertEquals("Actress Photos", toolbar.getTitle());
        assertEquals(4, tabs.getTabCount());
        assertTrue(screen.toString().contains("Asha Varma"));
    }
}
