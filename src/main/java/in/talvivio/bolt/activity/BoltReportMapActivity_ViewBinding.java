/*
 * Binds the report map screen's replay controls: ten views are looked up in a root view and stored
 * into the activity's fields, and two image views send clicks to the activity's play/pause and
 * forward handlers. All lookups happen in the constructor, which throws if a required id is
 * missing or its view has another type. unbind() clears those fields, detaches both listeners, and
 * may be called only once.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

import in.talvivio.bolt.R;

public class BoltReportMapActivity_ViewBinding implements Unbinder {
  private BoltReportMapActivity target;

  private View view7f0a0366;

  private View view7f0a0364;

  /**
   * Roots the lookups at the window's decor view, which holds the layout only once the content
   * view is set.
   */
  public BoltReportMapActivity_ViewBinding(BoltReportMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BoltReportMapActivity_ViewBinding(final BoltReportMapActivity target, View source) {
    this.target = target;

    View view;
    target.replayLayout = Utils.findRequiredViewAsType(source, R.id.layout_replayLayout, "field 'replayLayout'", LinearLayout.class);
    target.speedText = Utils.findRequiredViewAsType(source, R.id.text_reportSpeedText, "field 'speedText'", TextView.class);
    // The pause/replay image is both a field and a click target, so it is found untyped, cast
    // separately, and also kept in view7f0a0366 for unbind().
    view = Utils.findRequiredView(source, R.id.img_reportPauseReplay, "field 'pauseReplay' and method 'onClickPlayReport'");
    target.pauseReplay = Utils.castView(view, R.id.img_reportPauseReplay, "field 'pauseReplay'", AppCompatImageView.class);
    view7f0a0366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlayReport();
      }
    });
    target.forwardSpeedText = Utils.findRequiredViewAsType(source, R.id.text_reportForwardSpeed, "field 'forwardSpeedText'", TextView.class);
    target.floatingActionsMenu = Utils.findRequiredViewAsType(source, R.id.multiple_actionsReportMap, "field 'floatingActionsMenu'", FloatingActionsMenu.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_report, "field 'seekBar'", SeekBar.class);
    target.vehicleName = Utils.findRequiredViewAsType(source, R.id.text_reportVehicleName, "field 'vehicleName'", TextView.class);
    target.currentDistanceText = Utils.findRequiredViewAsType(source, R.id.text_reportCurentDistance, "field 'currentDistanceText'", TextView.class);
    target.currentTimeText = Utils.findRequiredViewAsType(source, R.id.text_reportCurrentTime, "field 'currentTimeText'", TextView.class);
    target.currentDateText = Utils.findRequiredViewAsType(source, R.id.text_reportCurrentDate, "field 'currentDateText'", TextView.class);
    // The forward image is used only for its click; the binding keeps the sole reference it needs
    // to detach the listener later.
    view = Utils.findRequiredView(source, R.id.img_reportForwardReplay, "method 'onClickForward'");
    view7f0a0364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickForward();
      }
    });
  }

  @Override
  public void unbind() {
    BoltReportMapActivity target = this.target;
    // A null target means unbind() already ran, so a repeat call throws instead of touching views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.replayLayout = null;
    target.speedText = null;
    target.pauseReplay = null;
    target.forwardSpeedText = null;
    target.floatingActionsMenu = null;
    target.seekBar = null;
    target.vehicleName = null;
    target.currentDistanceText = null;
    target.currentTimeText = null;
    target.currentDateText = null;

    // Listeners are removed last; each one captures the activity, so removing it keeps the views
    // from holding the activity.
    view7f0a0366.setOnClickListener(null);
    view7f0a0366 = null;
    view7f0a0364.setOnClickListener(null);
    view7f0a0364 = null;
  }
}
