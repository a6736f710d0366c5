/*
 * Manages timed text overlays for the slideshow. The add button or menu opens showAddTextDialog to
 * collect the words, and showTextFrameDialog then sets a start and end frame on a range bar. That
 * bar spans 0 to timelineWidth, and the ranges of earlier texts are shown beneath it for
 * reference. Done appends the text to the shared list and reloads the adapter. timelineWidth is
 * computed once in onCreate and handed to the adapter and every range bar. Save returns RESULT_OK
 * with no data.
 */
package com.garvazo.videomaker.photomusic.mainhinhchinh;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.net.config.AdsManager;
import com.garvazo.videomaker.photomusic.R;
import com.garvazo.videomaker.photomusic.adapter.TextFrameAdapter;
import com.garvazo.videomaker.photomusic.dulieu.TextFrameData;
import com.garvazo.videomaker.photomusic.matlalamvideo.FinalMaskBitmap2D;
import com.garvazo.videomaker.photomusic.rangebar.RangeBar;
import com.garvazo.videomaker.photomusic.rangebar.RangeBarLitle;

/**
 * Lets the user add text overlays, each with a start and end frame on the slideshow timeline. The
 * texts live in the shared MyLunchApplication.textFrames list.
 */
public class TextOnVideoMainHinh extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private MyLunchApplication app;
    private AdsManager adsManager;
    private Activity activity = TextOnVideoMainHinh.this;
    private ImageView addTextButton;
    private ListView textList;
    /**
     * Built with timelineWidth so that its rows use the same frame scale as the dialogs.
     */
    TextFrameAdapter frameAdapter;

    /**
     * Set in onCreate as the number of selected images minus one.
     */
    private int gapCount = 0;
    /**
     * The last frame index on the timeline; it is used as the tick end of every range bar.
     */
    private int timelineWidth = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adsManager is created early in onCreate, before the image count check, so it exists here
        // and in onPause and onResume.
        adsManager.onDestroyAds();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adsManager.onPauseAds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adsManager.onResumeAds();

    }

    private void initAds() {
        LinearLayout root = (LinearLayout) findViewById(R.id.rootAdsView);
        adsManager = new AdsManager(activity);
        adsManager.showBanner(root);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addtext_video_activity);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        initAds();
        app = MyLunchApplication.getInstance();

        // gapCount is the number of gaps between selected images. With fewer than three images a
        // toast is shown and finish() is called. finish() does not end onCreate, so the timeline
        // and list are still set up.
        gapCount = app.getSelectedImages().size() - 1;
        if (gapCount < 2) {
            String mess = getString(R.string.str_str_min_image);
            Toast.makeText(activity, mess, Toast.LENGTH_SHORT).show();
            finish();
        }
        // Each gap adds frameCount frames plus 8. For example, a frameCount of 20 and 5 images
        // gives 4 gaps, so 20*4 + 4*8 = 112.
        timelineWidth = FinalMaskBitmap2D.frameCount * gapCount + gapCount * 8;

        // Must run after timelineWidth is computed, because the adapter is built with it.
        initTextList();
    }

    private void initTextList() {
        addTextButton = (ImageView) findViewById(R.id.buttonAddText);
        addTextButton.setOnClickListener(this);

        textList = (ListView) findViewById(R.id.listViewText);
        frameAdapter = new TextFrameAdapter(activity, timelineWidth, R.layout.item_resize_text);
        textList.setAdapter(frameAdapter);

        // Reloads at once so that texts already in the shared list show up when the screen opens.
        frameAdapter.reloadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu3, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_save) {
            Intent intent = new Intent();
            // The result intent carries no extras; the texts are passed through app.textFrames
            // instead.
            setResult(RESULT_OK, intent);
            finish();
        }

        // This is a separate check rather than an else branch; both items still fall through to
        // the superclass call.
        if (id == R.id.action_add_text) {
            showAddTextDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    private void showAddTextDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.setTitle(getString(R.string.str_title_add_text));
        dialog.setContentView(R.layout.custom_add_text_dialog);
        // Reuses the same input layout as the photo text editor; the field is read only as a
        // TextView.
        final TextView inputView = (TextView) dialog.findViewById(R.id.add_txt);
        TextView done = (TextView) dialog.findViewById(R.id.buttonDone);
        done.setText(getString(R.string.str_next));
        done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The input dialog closes before the frame dialog opens. A fresh TextFrameData is
                // built each time, and blank input is stored as "Empty".
                dialog.dismiss();
                TextFrameData myFrameText = new TextFrameData();
                String txt = inputView.getText().toString();
                if (txt.equalsIgnoreCase(null) || txt.equalsIgnoreCase(""))
                    txt = "Empty";
                myFrameText.setText(txt);
                showTextFrameDialog(myFrameText);
            }
        });

        dialog.show();
    }

    /**
     * Shows the list and hides the large add button when the shared list holds any text, and the
     * reverse when it is empty.
     */
    public void refreshVisibility() {
        if (app.textFrames.size() > 0) {
            textList.setVisibility(View.VISIBLE);
            addTextButton.setVisibility(View.GONE);
        } else {
            textList.setVisibility(View.GONE);
            addTextButton.setVisibility(View.VISIBLE);
        }
    }

    private void showTextFrameDialog(final TextFrameData frameText) {
        // The full-screen theme has no title bar. Because the dialog cannot be cancelled, Done is
        // the only way out in this code.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
        dialog.setCancelable(false);
        dialog.setTitle(getString(R.string.str_title_dialog_frame));
        dialog.setContentView(R.layout.custom_rangerbar_dialog);

        LinearLayout root = (LinearLayout) dialog.findViewById(R.id.rootRangers);
        TextView txtContent = (TextView) dialog.findViewById(R.id.tvContentSelect);
        txtContent.setText(frameText.getText());

        RangeBar myRangeBar = null;
        myRangeBar = (RangeBar) dialog.findViewById(R.id.rangebar1);
        myRangeBar.setBarColor(0xFF000000);
        myRangeBar.setTickColor(0x00000000);
        myRangeBar.setPinTextColor(Color.WHITE);
        myRangeBar.setPinColor(0xFF00DDFF);
        myRangeBar.setConnectingLineColor(0xFFD25443);
        myRangeBar.setSelectorColor(0xFFD25443);
        myRangeBar.setSelectorBoundaryColor(0x00D25443);
        // Together with the tick start below, this limits the pins to 0 through timelineWidth;
        // with the example of 112 frames, the range is 0 to 112.
        myRangeBar.setTickEnd(timelineWidth);
        myRangeBar.setTickStart(0F);
        // The pins start at whatever start and end frames the new TextFrameData holds.
        myRangeBar.setRangePinsByValue(frameText.getStartFrame(), frameText.getEndFrame());

        final TextView leftIndexValue = (TextView) dialog.findViewById(R.id.leftIndexValue);
        final TextView rightIndexValue = (TextView) dialog.findViewById(R.id.rightIndexValue);
        leftIndexValue.setText(String.format(activity.getString(R.string.str_title_start_frame), frameText.getStartFrame() + ""));
        rightIndexValue.setText(String.format(activity.getString(R.string.str_title_end_frame), frameText.getEndFrame() + ""));

        myRangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onRangeBarChanged(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                                          String leftPinValue, String rightPinValue) {
                // Pin indices, not the pin value strings, are shown and stored as the start and
                // end frames.
                leftIndexValue.setText(String.format(activity.getString(R.string.str_title_start_frame), leftPinIndex + ""));
                rightIndexValue.setText(String.format(activity.getString(R.string.str_title_end_frame), rightPinIndex + ""));

                // frameText is changed as the pins move; it joins the shared list only when Done
                // is pressed.
                frameText.setStartFrame(leftPinIndex);
                frameText.setEndFrame(rightPinIndex);
            }
        });

        // Each existing text gets a disabled, half-transparent (0x88 alpha) bar showing its range
        // above the new one. MyLunchApplication.textFrames and app.textFrames name the same static
        // list.
        for (int i = 0; i < MyLunchApplication.textFrames.size(); i++) {
            TextView txtTextHint = new TextView(activity);
            txtTextHint.setTextColor(0x88000000);
            txtTextHint.setMaxLines(1);
            txtTextHint.setEllipsize(TextUtils.TruncateAt.END);
            txtTextHint.setPadding(10, 0, 10, 0);
            txtTextHint.setText(MyLunchApplication.textFrames.get(i).getText());

            RangeBarLitle myRangeBarLitle = null;
            myRangeBarLitle = new RangeBarLitle(activity);
            myRangeBarLitle.setEnabled(false);
            // A tick interval of 1 gives the reference bars one tick per frame across the same 0
            // to timelineWidth range.
            myRangeBarLitle.setTickInterval(1F);
            myRangeBarLitle.setBarColor(0x88000000);
            myRangeBarLitle.setTickColor(0x00000000);
            myRangeBarLitle.setPinTextColor(0x88FFFFFF);
            myRangeBarLitle.setPinColor(0x8800DDFF);
            myRangeBarLitle.setConnectingLineColor(0x88D25443);
            myRangeBarLitle.setSelectorColor(0x88D25443);
            myRangeBarLitle.setSelectorBoundaryColor(0x00D25443);
            myRangeBarLitle.setTickEnd(timelineWidth);
            myRangeBarLitle.setTickStart(0F);
            myRangeBarLitle.setRangePinsByValue(app.textFrames.get(i).getStartFrame(), app.textFrames.get(i).getEndFrame());
            // Each label and its bar are appended to root in list order.
            root.addView(txtTextHint);
            root.addView(myRangeBarLitle);
        }

        dialog.findViewById(R.id.buttonDone).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A new TextFrameData is created for every add dialog, so each Done appends a distinct
                // entry.
                app.textFrames.add(frameText);
                // Reloads the adapter right after the append, so the list shows the new text.
                frameAdapter.reloadData();
            }
        });

        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buttonAddText) {
            showAddTextDialog();
        }
    }
}
