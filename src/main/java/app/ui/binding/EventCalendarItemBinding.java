/*
 * Exposes the date text, event container and divider of the calendar list item, plus one bindable
 * DayWiseEvents model. The inflate methods inflate R.layout.list_item_event_calender and cast the
 * result to this type. The subclass implements setDayWiseEvents, which writes the views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralritix.quizcash.R;
import com.ralritix.quizcash.model.DayWiseEvents;

public abstract class EventCalendarItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView dateText;

  @NonNull
  public final LinearLayout eventLayout;

  @NonNull
  public final View dividerView;

  /**
   * Stored by the subclass setter. No getter reads it back in this class.
   */
  @Bindable
  protected DayWiseEvents dayWiseEvents;

  /**
   * The parameter order (container, then date text, then divider) differs from the field order, so
   * a subclass must pass its views in this order.
   */
  protected EventCalendarItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout eventLayout, AppCompatTextView dateText, View dividerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.eventLayout = eventLayout;
    this.dateText = dateText;
    this.dividerView = dividerView;
  }

  public abstract void setDayWiseEvents(@Nullable DayWiseEvents dayWiseEvents);

  @NonNull
  public static EventCalendarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Works only if the inflated layout is bound to a subclass of this type; otherwise the cast
   * throws ClassCastException.
   */
  @NonNull
  @Deprecated
  public static EventCalendarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (EventCalendarItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.list_item_event_calender, root, attachToRoot, component);
  }
}
