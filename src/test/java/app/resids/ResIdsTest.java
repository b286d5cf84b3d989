package app.resids;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The id tables keep their values, those set in the static blocks included. */
public class ResIdsTest {
    @Test
    public void idsKeepTheirValues() {
        assertEquals(2131165194, DrawableIds.abc_btn_check_material_anim);
        assertEquals(2131165195, DrawableIds.abc_btn_check_to_on_mtrl_000);
        assertEquals(2131427328, LayoutIds.abc_action_bar_title_item);
        assertEquals(2131427418, LayoutIds.support_simple_spinner_dropdown_item);
        assertEquals(2131623937, StringIds.abc_action_bar_up_description);
        assertEquals(2131624074, StringIds.status_bar_notification_info_overflow);
    }
}
