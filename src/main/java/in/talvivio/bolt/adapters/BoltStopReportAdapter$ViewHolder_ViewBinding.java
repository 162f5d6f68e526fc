/*
 * Butter Knife binding for a stop report row. The constructor looks up each view by id in the
 * inflated row and stores it in the ViewHolder's fields, and unbind clears them again.
 * Construction must come first, and unbind may run only once, since a second call finds the target
 * gone and throws.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

/**
 * Binds the views of one BoltStopReportAdapter row.
 */
public class BoltStopReportAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields this binding fills. It is set to null on unbind, which is how a
   * repeated unbind is detected.
   */
  private BoltStopReportAdapter.ViewHolder target;

  @UiThread
  public BoltStopReportAdapter$ViewHolder_ViewBinding(BoltStopReportAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an IllegalStateException naming the quoted field if the id
    // is missing from the row or the view is not of the given class. The row layout must therefore
    // carry every id below with a matching view type.
    target.connector = Utils.findRequiredViewAsType(source, R.id.img_connector, "field 'connector'", ImageView.class);
    target.reportRowDate = Utils.findRequiredViewAsType(source, R.id.text_reportRowDate, "field 'reportRowDate'", TextView.class);
    target.reportStartTime = Utils.findRequiredViewAsType(source, R.id.text_reportStartTime, "field 'reportStartTime'", TextView.class);
    target.reportStartAddress = Utils.findRequiredViewAsType(source, R.id.text_reportStartAddress, "field 'reportStartAddress'", TextView.class);
    target.distanceLayout = Utils.findRequiredViewAsType(source, R.id.layout_distanceReport, "field 'distanceLayout'", LinearLayout.class);
    target.reportDistance = Utils.findRequiredViewAsType(source, R.id.text_reportDistance, "field 'reportDistance'", TextView.class);
    target.seperation1 = Utils.findRequiredViewAsType(source, R.id.layout_seperation1, "field 'seperation1'", LinearLayout.class);
    target.timeLayout = Utils.findRequiredViewAsType(source, R.id.layout_timeLayout, "field 'timeLayout'", LinearLayout.class);
    target.reportTime = Utils.findRequiredViewAsType(source, R.id.text_reportTime, "field 'reportTime'", TextView.class);
    target.seperation2 = Utils.findRequiredViewAsType(source, R.id.layout_seperation2, "field 'seperation2'", LinearLayout.class);
    target.avgSpeedLayout = Utils.findRequiredViewAsType(source, R.id.layout_avgSpeedReport, "field 'avgSpeedLayout'", LinearLayout.class);
    target.reportAvgSpeed = Utils.findRequiredViewAsType(source, R.id.text_reportAvgSpeed, "field 'reportAvgSpeed'", TextView.class);
    target.endLayout = Utils.findRequiredViewAsType(source, R.id.layout_endLinear, "field 'endLayout'", LinearLayout.class);
    // Lookup order only decides which missing id is reported first.
    target.reportLayout = Utils.findRequiredViewAsType(source, R.id.layout_reportRow, "field 'reportLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoltStopReportAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row's views after unbinding.
    target.connector = null;
    target.reportRowDate = null;
    target.reportStartTime = null;
    target.reportStartAddress = null;
    target.distanceLayout = null;
    target.reportDistance = null;
    target.seperation1 = null;
    target.timeLayout = null;
    target.reportTime = null;
    target.seperation2 = null;
    target.avgSpeedLayout = null;
    target.reportAvgSpeed = null;
    target.endLayout = null;
    target.reportLayout = null;
  }
}
