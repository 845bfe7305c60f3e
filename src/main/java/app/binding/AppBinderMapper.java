/*
 * Maps Android layout resource ids and view tags to generated data binding objects for thirteen
 * layouts. The static table turns each R.layout id into a local number from 1 to 13. The
 * single-view getDataBinder looks that number up, then requires the root view's tag to equal
 * "layout/<name>_0" before it constructs the matching binding class. getLayoutId does the reverse
 * lookup, from tag to resource id, and collectDependencies adds the library's base adapters mapper
 * alongside this one.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralritix.quizcash.R;

import app.ui.binding.OthersRankDetailBindingImpl;
import app.ui.binding.GrandWinnerRowBindingImpl;
import app.ui.binding.RankItemBindingImpl;
import app.ui.binding.ProgressLayoutBindingImpl;
import app.ui.binding.DayEventItemBindingImpl;
import app.ui.binding.EventCalendarItemBindingImpl;
import app.ui.binding.RankGraphItemBindingImpl;
import app.ui.binding.RankDetailItemBindingImpl;
import app.ui.binding.UserItemBindingImpl;
import app.ui.binding.HorizontalRankingRowBindingImpl;
import app.ui.binding.RankingItemBinding;
import app.ui.binding.WinnerPairBinding;
import app.ui.binding.WinnerRowBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class AppBinderMapper extends DataBinderMapper {

    /**
     * Capacity 13 matches the number of entries put in the static block. SparseIntArray.get
     * returns 0 for a missing key, which is why local numbers start at 1.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(13);

    static {
        // Each local number here is a switch label in getDataBinder. Adding a layout needs a put
        // here, a case there and a tag in getLayoutId, all using the same layout name.
        layoutIds.put(R.layout.activity_others_rank_detail, 1);
        layoutIds.put(R.layout.grand_winner_row, 2);
        layoutIds.put(R.layout.item_others_rank_detail_header, 3);
        layoutIds.put(R.layout.layout_progress, 4);
        layoutIds.put(R.layout.list_item_day_event, 5);
        layoutIds.put(R.layout.list_item_event_calender, 6);
        layoutIds.put(R.layout.list_item_rank, 7);
        layoutIds.put(R.layout.list_item_rank_detail, 8);
        layoutIds.put(R.layout.listitem_user, 9);
        layoutIds.put(R.layout.ranking_horizontal_row, 10);
        layoutIds.put(R.layout.ranking_row, 11);
        layoutIds.put(R.layout.winner_center_row, 12);
        layoutIds.put(R.layout.winner_row, 13);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // For a layout not in the table this is 0, so the check below fails and the method returns
        // null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // The inflated root must carry a tag. A null tag throws even when the layout id is
            // known.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1: {
                    // Worked case: R.layout.grand_winner_row looks up to 2, and its view's tag
                    // must then be exactly "layout/grand_winner_row_0", or an
                    // IllegalArgumentException names the tag actually received.
                    if("layout/activity_others_rank_detail_0".equals(tag)) {
                        return new OthersRankDetailBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_others_rank_detail is invalid. Received: " + tag);
                }
                case  2: {
                    if("layout/grand_winner_row_0".equals(tag)) {
                        return new GrandWinnerRowBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for grand_winner_row is invalid. Received: " + tag);
                }
                case  3: {
                    if("layout/item_others_rank_detail_header_0".equals(tag)) {
                        // The binding class is chosen by this case, not derived from the layout
                        // name, so the two must stay paired by hand when either is renamed.
                        return new RankItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_others_rank_detail_header is invalid. Received: " + tag);
                }
                case  4: {
                    if("layout/layout_progress_0".equals(tag)) {
                        return new ProgressLayoutBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_progress is invalid. Received: " + tag);
                }
                case  5: {
                    if("layout/list_item_day_event_0".equals(tag)) {
                        return new DayEventItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_day_event is invalid. Received: " + tag);
                }
                case  6: {
                    if("layout/list_item_event_calender_0".equals(tag)) {
                        return new EventCalendarItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_event_calender is invalid. Received: " + tag);
                }
                case  7: {
                    if("layout/list_item_rank_0".equals(tag)) {
                        return new RankGraphItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_rank is invalid. Received: " + tag);
                }
                case  8: {
                    if("layout/list_item_rank_detail_0".equals(tag)) {
                        return new RankDetailItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_rank_detail is invalid. Received: " + tag);
                }
                case  9: {
                    if("layout/listitem_user_0".equals(tag)) {
                        return new UserItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_user is invalid. Received: " + tag);
                }
                case  10: {
                    if("layout/ranking_horizontal_row_0".equals(tag)) {
                        return new HorizontalRankingRowBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ranking_horizontal_row is invalid. Received: " + tag);
                }
                case  11: {
                    if("layout/ranking_row_0".equals(tag)) {
                        return new RankingItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ranking_row is invalid. Received: " + tag);
                }
                case  12: {
                    if("layout/winner_center_row_0".equals(tag)) {
                        return new WinnerPairBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for winner_center_row is invalid. Received: " + tag);
                }
                case  13: {
                    if("layout/winner_row_0".equals(tag)) {
                        return new WinnerRowBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for winner_row is invalid. Received: " + tag);
                }
            }
        }
        // Null means this mapper does not handle the given layout id.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns before any lookup, so views[0] below is always in bounds.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Tags have the form "layout/<name>_0"; only the layouts listed above are known.
        if (tag == null) {
            // A null tag gives 0, the same result as an unknown tag.
            return 0;
        }
        // A switch on a String calls hashCode on it, so a null tag would throw here; the check
        // above prevents that.
        switch (tag) {
            case "layout/activity_others_rank_detail_0": return R.layout.activity_others_rank_detail;
            case "layout/grand_winner_row_0": return R.layout.grand_winner_row;
            case "layout/item_others_rank_detail_header_0": return R.layout.item_others_rank_detail_header;
            case "layout/layout_progress_0": return R.layout.layout_progress;
            case "layout/list_item_day_event_0": return R.layout.list_item_day_event;
            case "layout/list_item_event_calender_0": return R.layout.list_item_event_calender;
            case "layout/list_item_rank_0": return R.layout.list_item_rank;
            case "layout/list_item_rank_detail_0": return R.layout.list_item_rank_detail;
            case "layout/listitem_user_0": return R.layout.listitem_user;
            case "layout/ranking_horizontal_row_0": return R.layout.ranking_horizontal_row;
            case "layout/ranking_row_0": return R.layout.ranking_row;
            case "layout/winner_center_row_0": return R.layout.winner_center_row;
            case "layout/winner_row_0": return R.layout.winner_row;
            // Any tag not listed gets 0, including a known name with a suffix other than _0.
            default: return 0;
        }
    }

    @Override
    public String convertBrIdToString(int localId) {
        // The binding classes use plain int ids and there is no BR table to name them.
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 1 fits the single dependency added. A new mapper instance is created on each
        // call.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
