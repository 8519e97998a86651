/*
 * Builds a vertical terminal-style status panel entirely in code. The top area has a right-hand
 * column with time, date and device lines. To its left are four rows: battery, memory, storage and
 * wifi, each with a title on the left and a value on the right. Below come a process table that
 * holds only a header row, then a white divider. Callers fill the rows through the getters and
 * restyle the labels with setTypeface, since initViews leaves the row labels empty.
 */
package com.ss.terminal2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class LayoutTerminal2Layout extends LinearLayout {

    private TextView timeTv;
    private TextView dateTv;
    private TextView batteryTitle;
    private TextView batteryValue;
    private TextView memoryTitle;
    private TextView memoryValue;
    private TextView storageTitle;
    private TextView storageValue;
    private TextView wifiTitle;
    private TextView wifiValue;
    private RelativeLayout batteryRow;
    private RelativeLayout memoryRow;
    private RelativeLayout storageRow;
    private RelativeLayout wifiRow;
    private LinearLayout container;
    private TextView nameHeader;
    private TextView pidHeader;
    private TextView statusHeader;
    private TextView vmRssHeader;
    private TableLayout processTable;
    private TableRow headerRow;

    public LayoutTerminal2Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * The annotation quiets the lint check on a literal passed where a resource id is expected, as
     * in setId(101) below.
     */
    @SuppressLint("ResourceType")
    private void initViews() {
        // The panel fills the parent's width but is only as tall as its children, which are
        // stacked in order: the descriptor block, the table, then the divider.
        LayoutParams mainLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setOrientation(VERTICAL);
        setLayoutParams(mainLayoutParams);

        RelativeLayout descriptorLayout = new RelativeLayout(getContext());
        LayoutParams dLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The padding is 10 dp left, 4 dp top, 0 right and 10 dp bottom. The right side needs none
        // because vLayout carries its own 10 dp right padding.
        descriptorLayout.setPadding(DensityUtils.dpToPx(10, getContext()), DensityUtils.dpToPx(4, getContext()), 0, DensityUtils.dpToPx(10, getContext()));
        addView(descriptorLayout, dLp);

        LinearLayout vLayout = new LinearLayout(getContext());
        // The id lets the RelativeLayout LEFT_OF rule on container point at this column. Without
        // it, the rows would overlap the clock column.
        int vLayoutId = 101;
        vLayout.setId(vLayoutId);
        RelativeLayout.LayoutParams vLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        vLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        vLayout.setOrientation(VERTICAL);
        // The 25 dp left padding keeps the value texts of the rows apart from the time and date
        // column.
        vLayout.setPadding(DensityUtils.dpToPx(25, getContext()), 0, DensityUtils.dpToPx(10, getContext()), 0);
        descriptorLayout.addView(vLayout, vLp);

        timeTv = new TextView(getContext());
        timeTv.setTextColor(Color.parseColor("#7BFBFD"));
        LayoutParams timeTvLp = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The unit is given as dip here, while the row and header labels call setTextSize(11),
        // which TextView treats as sp. These sizes therefore match only when the font scale is 1.
        timeTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        timeTv.setText("12:32:12");
        vLayout.addView(timeTv, timeTvLp);

        dateTv = new TextView(getContext());
        dateTv.setTextColor(Color.parseColor("#7BFBFD"));
        LayoutParams dateTvLp = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dateTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        dateTv.setText("12 August, 2018");
        vLayout.addView(dateTv, dateTvLp);

        TextView vText = new TextView(getContext());
        vText.setTextColor(Color.parseColor("#7BFBFD"));
        LayoutParams vTextLp = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        vText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        // Shows the device model and Android release taken from Build.
        vText.setText(Build.MODEL + ": Android" + Build.VERSION.RELEASE);
        vLayout.addView(vText, vTextLp);

        container = new LinearLayout(getContext());
        RelativeLayout.LayoutParams containerLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // container fills the width left over beside vLayout, so each row's right-aligned value
        // ends where the clock column begins.
        containerLp.addRule(RelativeLayout.LEFT_OF, vLayoutId);
        container.setOrientation(LinearLayout.VERTICAL);
        descriptorLayout.addView(container, containerLp);

        // Each row is a full-width RelativeLayout, so the title sits at the left and the
        // ALIGN_PARENT_RIGHT rule pins the value to the right edge. The other three rows repeat
        // this pattern.
        batteryRow = new RelativeLayout(getContext());
        LayoutParams batteryRowLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        container.addView(batteryRow, batteryRowLp);

        batteryTitle = new TextView(getContext());
        batteryTitle.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams batteryTitleLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        batteryTitle.setTextSize(11);
        // The title and value start with no text; a caller sets them through getBatterytitle and
        // getBatteryvalue.
        batteryRow.addView(batteryTitle, batteryTitleLp);

        batteryValue = new TextView(getContext());
        batteryValue.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams batteryValueLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        batteryValueLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        batteryValue.setTextSize(11);
        batteryRow.addView(batteryValue, batteryValueLp);

        memoryRow = new RelativeLayout(getContext());
        LayoutParams memoryRowLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        container.addView(memoryRow, memoryRowLp);

        memoryTitle = new TextView(getContext());
        memoryTitle.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams memoryTitleLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        memoryTitle.setTextSize(11);
        memoryRow.addView(memoryTitle, memoryTitleLp);

        memoryValue = new TextView(getContext());
        memoryValue.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams memoryValueLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        memoryValueLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        memoryValue.setTextSize(11);
        memoryRow.addView(memoryValue, memoryValueLp);

        storageRow = new RelativeLayout(getContext());
        LayoutParams storageRowLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        container.addView(storageRow, storageRowLp);

        storageTitle = new TextView(getContext());
        storageTitle.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams storageTitleLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        storageTitle.setTextSize(11);
        storageRow.addView(storageTitle, storageTitleLp);

        storageValue = new TextView(getContext());
        storageValue.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams storageValueLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        storageValueLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        storageValue.setTextSize(11);
        storageRow.addView(storageValue, storageValueLp);

        wifiRow = new RelativeLayout(getContext());
        LayoutParams wifiRowLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        container.addView(wifiRow, wifiRowLp);

        wifiTitle = new TextView(getContext());
        wifiTitle.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams wifiTitleLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        wifiTitle.setTextSize(11);
        wifiRow.addView(wifiTitle, wifiTitleLp);

        wifiValue = new TextView(getContext());
        wifiValue.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams wifiValueLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        wifiValueLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        wifiValue.setTextSize(11);
        wifiRow.addView(wifiValue, wifiValueLp);

        // The table is a direct child of this vertical layout, so it sits below the descriptor
        // block. Only the header row is created here, and any process rows would be added by other
        // code.
        processTable = new TableLayout(getContext());
        LayoutParams processTableLp = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        addView(processTable, processTableLp);

        headerRow = new TableRow(getContext());
        TableLayout.LayoutParams headerRowLp = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        // The header row has a light green background with dark grey text, setting it apart from
        // the white row labels above.
        headerRow.setBackgroundColor(Color.parseColor("#8EFA76"));
        processTable.addView(headerRow, headerRowLp);

        pidHeader = new TextView(getContext());
        TableRow.LayoutParams pidLp = new TableRow.LayoutParams();
        pidHeader.setText("PID");
        pidHeader.setTextColor(Color.parseColor("#333333"));
        pidHeader.setTextSize(11);
        // Each header cell gets 5 dp on both sides, so neighbouring columns are 10 dp apart. The
        // table sizes each column to its widest cell.
        pidLp.setMargins(DensityUtils.dpToPx(5, getContext()), 0, DensityUtils.dpToPx(5, getContext()), 0);
        headerRow.addView(pidHeader, pidLp);

        nameHeader = new TextView(getContext());
        TableRow.LayoutParams nameLp = new TableRow.LayoutParams();
        nameHeader.setText("NAME");
        nameHeader.setTextColor(Color.parseColor("#333333"));
        nameHeader.setTextSize(11);
        nameLp.setMargins(DensityUtils.dpToPx(5, getContext()), 0, DensityUtils.dpToPx(5, getContext()), 0);
        headerRow.addView(nameHeader, nameLp);

        statusHeader = new TextView(getContext());
        TableRow.LayoutParams statusLp = new TableRow.LayoutParams();
        statusHeader.setText("STATUS");
        statusHeader.setTextColor(Color.parseColor("#333333"));
        statusHeader.setTextSize(11);
        statusLp.setMargins(DensityUtils.dpToPx(5, getContext()), 0, DensityUtils.dpToPx(5, getContext()), 0);
        headerRow.addView(statusHeader, statusLp);

        vmRssHeader = new TextView(getContext());
        TableRow.LayoutParams vmRssLp = new TableRow.LayoutParams();
        vmRssHeader.setText("VmRSS");
        vmRssHeader.setTextColor(Color.parseColor("#333333"));
        vmRssHeader.setTextSize(11);
        vmRssLp.setMargins(DensityUtils.dpToPx(5, getContext()), 0, DensityUtils.dpToPx(5, getContext()), 0);
        headerRow.addView(vmRssHeader, vmRssLp);


        // The 1 dp white line is added last, so it ends the panel below the table, with 5 dp above
        // and 3 dp below.
        View divide = new View(getContext());
        divide.setBackgroundColor(Color.WHITE);
        LayoutParams dividerLp = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(1, getContext()));
        dividerLp.topMargin = DensityUtils.dpToPx(5, getContext());
        dividerLp.bottomMargin = DensityUtils.dpToPx(3, getContext());
        addView(divide, dividerLp);
    }

    /**
     * The getters hand out the label views themselves, so a caller changes text and color on them
     * directly rather than through this class.
     */
    public TextView getBatterytitle() {
        return batteryTitle;
    }

    public TextView getBatteryvalue() {
        return batteryValue;
    }

    public TextView getDatetv() {
        return dateTv;
    }

    public TextView getMemorytitle() {
        return memoryTitle;
    }

    public TextView getMemoryvalue() {
        return memoryValue;
    }

    public TextView getStoragetitle() {
        return storageTitle;
    }

    public TextView getStoragevalue() {
        return storageValue;
    }

    public TextView getTimetv() {
        return timeTv;
    }

    public TextView getWifititle() {
        return wifiTitle;
    }

    public TextView getWifivalue() {
        return wifiValue;
    }

    /**
     * This sets the typeface on the row labels, the time and the table headers. Views not named
     * here keep their default typeface.
     */
    public void setTypeface(Typeface tf) {
        batteryTitle.setTypeface(tf);
        batteryValue.setTypeface(tf);
        memoryTitle.setTypeface(tf);
        memoryValue.setTypeface(tf);
        storageTitle.setTypeface(tf);
        storageValue.setTypeface(tf);
        wifiTitle.setTypeface(tf);
        wifiValue.setTypeface(tf);
        timeTv.setTypeface(tf);
        nameHeader.setTypeface(tf);
        pidHeader.setTypeface(tf);
        vmRssHeader.setTypeface(tf);
        statusHeader.setTypeface(tf);
    }

    /**
     * This builds the same view tree as the two-argument constructor and passes only context and
     * attrs to super.
     */
    public LayoutTerminal2Layout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        initViews();
    }
}
