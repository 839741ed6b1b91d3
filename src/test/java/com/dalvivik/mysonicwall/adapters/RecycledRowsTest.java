/*
 * Binds one row holder of each adapter to a first item and then to a second, and then acts on the
 * row. The notification switch must report only the item bound last. The product option's text
 * field must show and change only that item's value.
 */
package com.dalvivik.mysonicwall.adapters;

import android.app.Activity;
import android.widget.FrameLayout;

import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.TestApp;
import com.dalvivik.mysonicwall.dataLayer.models.notifiations.NotifyChoiceItem;
import com.dalvivik.mysonicwall.dataLayer.models.products.ProductOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Jobs 8 and 19: a row's views bound again to another item, as a list does when it recycles them on scrolling. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RecycledRowsTest {

    @Test
    public void aRecycledRowReportsAndEditsOnlyItsNewItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The rows' layouts are inflated from this activity's context, so the activity gets the
        // app's theme first.
        activity.setTheme(R.style.MyAppTheme);
        // Only serves as the parent passed to onCreateViewHolder.
        FrameLayout parent = new FrameLayout(activity);

        NotifyChoiceItem on = choice("ENABLED");
        NotifyChoiceItem off = choice("DISABLED");
        List<NotifyChoiceItem> changed = new ArrayList<>();
        NotifyChoiceAdapter choices = new NotifyChoiceAdapter(Arrays.asList(on, off), changed::add);
        NotifyChoiceAdapter.DataObjectHolder row = choices.onCreateViewHolder(parent, 0);
        choices.onBindViewHolder(row, 0);
        choices.onBindViewHolder(row, 1);
        // Binding alone reports nothing, even though the second item's status differs from the
        // first.
        assertEquals(Collections.emptyList(), changed);
        row.ncSwitch.performClick();
        // The click reports off, the item bound now, and never on.
        assertEquals(Collections.singletonList(off), changed);

        ProductOptions shop = rename("Shop firewall");
        ProductOptions branch = rename("Branch firewall");
        ProductOptionAdapter options = new ProductOptionAdapter(Arrays.asList(shop, branch));
        ProductOptionAdapter.ViewHolder holder = options.onCreateViewHolder(parent, 0);
        options.onBindViewHolder(holder, 0);
        holder.etValue.setText("HQ firewall");
        options.onBindViewHolder(holder, 1);
        // The field now shows the second item's value, which was never set, as empty text, so the
        // first item's text does not carry over.
        assertEquals("", holder.etValue.getText().toString());
        holder.etValue.setText("Depot firewall");
        // Text typed before rebinding stayed with shop, and the later typing went only to branch.
        assertEquals("HQ firewall", shop.value);
        assertEquals("Depot firewall", branch.value);
    }

    private static NotifyChoiceItem choice(String status) {
        NotifyChoiceItem item = new NotifyChoiceItem();
        item.categorytext = "Firmware";
        item.status = status;
        return item;
    }

    private static ProductOptions rename(String name) {
        ProductOptions option = new ProductOptions();
        option.productName = name;
        option.productOperation = 1;
        return option;
    }
}
