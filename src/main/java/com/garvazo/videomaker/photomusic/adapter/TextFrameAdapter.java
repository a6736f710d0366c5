/*
 * Lists the text overlays kept in the application's textFrames list and opens the dialogs that
 * edit them: the text itself, its frame range, and its style and animation theme. Rows are drawn
 * from a local snapshot filled by reloadData, while every edit writes into app.textFrames at the
 * row's position and then calls notifyDataSetChanged. The snapshot holds the same objects, so
 * edits show up in rows at once; a removal needs reloadData to rebuild the snapshot. The style
 * dialog keeps one canvas-sized bitmap, canvas and paint, and drawText repaints that preview after
 * each control change. Picking a theme clears the frame's per-frame color, shadow color, position
 * and size lists, then refills some of them with sequences sized from its start-to-end span.
 */
package com.garvazo.videomaker.photomusic.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garvazo.videomaker.photomusic.R;
import com.garvazo.videomaker.photomusic.chonmau.ColorPickerDialog;
import com.garvazo.videomaker.photomusic.dulieu.PointPosition;
import com.garvazo.videomaker.photomusic.dulieu.TextFrameData;
import com.garvazo.videomaker.photomusic.mainhinhchinh.MyLunchApplication;
import com.garvazo.videomaker.photomusic.mainhinhchinh.TextOnVideoMainHinh;
import com.garvazo.videomaker.photomusic.onlistennerevent.TextMoveTouchListener;
import com.garvazo.videomaker.photomusic.rangebar.RangeBar;
import com.garvazo.videomaker.photomusic.rangebar.RangeBarLitle;
import com.garvazo.videomaker.photomusic.viewcustook.ScreenMetrics;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Expects its Activity to be a TextOnVideoMainHinh, because reloadData casts it to call
 * refreshVisibility; any other Activity fails there with a ClassCastException. The list shows
 * nothing until reloadData first copies the shared frames in.
 */
public class TextFrameAdapter extends BaseAdapter {
    /**
     * Row layout inflated by getView. It must contain the six view ids read there, or a holder
     * field is null and binding that row throws.
     */
    private int layoutRes;
    private LayoutInflater inflater;
    private Activity activity;

    /**
     * References copied from app.textFrames by reloadData. Rows read from it while handlers edit
     * app.textFrames directly, so both must hold the same objects in the same order; after a
     * removal from the shared list, reloadData has to run before the next bind.
     */
    private ArrayList<TextFrameData> items = new ArrayList<>();
    /**
     * Highest frame the range bars offer; the range dialog pulls stored values above it back to
     * this bound. The theme helpers declare a local of the same name holding end minus start,
     * which hides this field inside them.
     */
    private int maxFrame = 0;
    private MyLunchApplication app = MyLunchApplication.getInstance();

    public TextFrameAdapter(Activity activity, int maxFrame, int layoutRes) {
        this.maxFrame = maxFrame;
        this.layoutRes = layoutRes;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);

    }

    @Override
    public int getCount() {
        // Counts the snapshot, not app.textFrames, so the row count changes only after reloadData.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rebuilds the snapshot in list order, asks the ListView to rebind, then calls the activity's
     * refreshVisibility.
     */
    public void reloadData() {
        Log.e("reloadData", "OK");
        // Clearing first keeps repeated calls from duplicating entries.
        items.clear();
        for (int n = 0; n < app.textFrames.size(); n++) {
            items.add(app.textFrames.get(n));
            Log.e("reloadData", "" + app.textFrames.get(n).getText());
        }
        notifyDataSetChanged();
        ((TextOnVideoMainHinh) activity).refreshVisibility();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its views looked up once; a recycled row brings its holder in
        // the tag, so findViewById runs only for new rows.
        if (convertView == null) {
            convertView = inflater.inflate(layoutRes, parent, false);
            viewHolder = new ViewHolder();
            assert convertView != null;
            viewHolder.textContent = (TextView) convertView.findViewById(R.id.tvContent);
            viewHolder.timeShow = (TextView) convertView.findViewById(R.id.tvTimeShow);
            viewHolder.timeShowSpace = (TextView) convertView.findViewById(R.id.tvTimeShowSpace);
            viewHolder.buttonDelete = (ImageView) convertView.findViewById(R.id.buttonDeleteContent);
            viewHolder.buttonOption = (ImageView) convertView.findViewById(R.id.buttonOption);
            viewHolder.buttonTextTime = (ImageView) convertView.findViewById(R.id.buttonTextTime);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Reads the snapshot, so position must be below its size as reported by getCount.
        final TextFrameData textFrameData = items.get(position);
        viewHolder.textContent.setText(textFrameData.getText());
        viewHolder.textContent.setTextColor(textFrameData.getTextColor());
        // Frame count of the range, not clamped: start 10 and end 40 shows "30f", and an end
        // before the start shows a negative count.
        viewHolder.timeShow.setText((textFrameData.getEndFrame() - textFrameData.getStartFrame()) + "f");
        viewHolder.timeShowSpace.setText(textFrameData.getStartFrame() + " -> " + textFrameData.getEndFrame());
        // A missing or unreadable font path is logged, and the row shows the default typeface,
        // not a recycled row's earlier one.
        try {
            Typeface typeface = Typeface.createFromAsset(activity.getAssets(), textFrameData.getFontPath());
            viewHolder.textContent.setTypeface(typeface, Typeface.NORMAL);
        } catch (Exception e) {
            Log.i("Typeface", "Null from TextFrameAdapter.java");
            viewHolder.textContent.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }

        //Edit
        final ViewHolder finalViewHolder1 = viewHolder;
        // Listeners are reattached on every bind so a recycled row's handlers use the position it
        // now shows, not the one it was built for.
        viewHolder.textContent.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(activity);
                dialog.setTitle(activity.getString(R.string.str_title_edit_text));
                dialog.setContentView(R.layout.custom_add_text_dialog);
                final TextView addTextView = (TextView) dialog.findViewById(R.id.add_txt);
                // Prefills the editor with the text the row currently shows, which is this frame's
                // stored text.
                addTextView.setText(finalViewHolder1.textContent.getText());
                dialog.findViewById(R.id.buttonDone).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Any string, empty included, is stored as entered; only this frame's text
                        // changes, and notifyDataSetChanged redraws the row because the snapshot
                        // holds the same object.
                        String content = addTextView.getText().toString();
                        app.textFrames.get(position).setText(content);
                        notifyDataSetChanged();

                    }
                });
                dialog.show();
            }
        });
        // Opens the frame-range editor for this row's frame.
        viewHolder.buttonTextTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRangeDialog(position);
            }
        });
        viewHolder.buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Deletion waits for confirmation; the negative button has no listener, so it just
                // closes the alert.
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.dialog);
                builder.setTitle(R.string.app_name)
                        .setMessage(activity.getString(R.string.str_wr_delete_context_text))
                        .setPositiveButton(activity.getString(R.string.str_wr_context_text_button_delete), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Removal shifts every later frame down by one, so the snapshot
                                // and the positions captured by other rows are stale until
                                // reloadData rebuilds and rebinds them.
                                app.textFrames.remove(position);
                                reloadData();
                            }
                        })
                        .setNegativeButton(activity.getText(R.string.str_wr_context_text_button_back), null)
                        .create().show();
            }
        });
        // Opens the style editor for this row's frame.
        viewHolder.buttonOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResizeDialog(position);
            }
        });
        return convertView;
    }

    /**
     * Full-screen dialog editing one frame's start and end on a range bar, with every other
     * frame's range listed beneath in faded, disabled bars for comparison. Pin moves are written
     * to the frame immediately, not on Done.
     */
    private void showRangeDialog(final int position) {

        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
        // Back presses and outside taps do not close it; the Done handler below dismisses it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_rangerbar_dialog);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.rootRangers);
        TextView textView = (TextView) dialog.findViewById(R.id.tvContentSelect);
        textView.setText(app.textFrames.get(position).getText());
        RangeBar rangeBar = (RangeBar) dialog.findViewById(R.id.rangebar1);
        rangeBar.setBarColor(Color.BLACK);
        rangeBar.setTickColor(Color.TRANSPARENT);
        rangeBar.setPinTextColor(Color.WHITE);
        rangeBar.setPinColor(0xFF00DDFF);
        rangeBar.setConnectingLineColor(0xFFD25443);
        rangeBar.setSelectorColor(0xFFD25443);
        rangeBar.setSelectorBoundaryColor(0xD25443);
        // The bar covers frames 0 to maxFrame.
        rangeBar.setTickEnd(maxFrame);
        rangeBar.setTickStart(0);
        // Pins are clamped to maxFrame: a start past it shows the whole 0..maxFrame span, an end
        // past it alone is cut to maxFrame. With maxFrame 100, a stored 120..150 shows 0..100 and
        // 30..150 shows 30..100. The stored frames stay unchanged until a pin moves.
        if (app.textFrames.get(position).getStartFrame() > maxFrame) {
            rangeBar.setRangePinsByValue((float) 0, (float) maxFrame);
        } else {
            if (app.textFrames.get(position).getEndFrame() > maxFrame) {
                rangeBar.setRangePinsByValue((float) app.textFrames.get(position).getStartFrame(), (float) maxFrame);
            } else
                rangeBar.setRangePinsByValue((float) app.textFrames.get(position).getStartFrame(), (float) app.textFrames.get(position).getEndFrame());

        }
        final TextView leftIndexValue = (TextView) dialog.findViewById(R.id.leftIndexValue);
        final TextView rightIndexValue = (TextView) dialog.findViewById(R.id.rightIndexValue);

        // Labels start from the stored values, so they can differ from clamped pins until the
        // first change.
        leftIndexValue.setText(String.format(activity.getString(R.string.str_title_start_frame), app.textFrames.get(position).getStartFrame() + ""));
        rightIndexValue.setText(String.format(activity.getString(R.string.str_title_end_frame), app.textFrames.get(position).getEndFrame() + ""));


        rangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onRangeBarChanged(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
                leftIndexValue.setText(String.format(activity.getString(R.string.str_title_start_frame), leftPinIndex + ""));
                rightIndexValue.setText(String.format(activity.getString(R.string.str_title_end_frame), rightPinIndex + ""));
                // The left and right pin indices become this frame's start and end on every move,
                // so the new range is kept even without Done's refresh.
                app.textFrames.get(position).setStartFrame(leftPinIndex);
                app.textFrames.get(position).setEndFrame(rightPinIndex);
            }
        });
        //Show mau
        for (int n = 0; n < app.textFrames.size(); n++) {
            if (n != position) {
                TextView textView1 = new TextView(activity);
                textView1.setTextColor(0x88000000);
                textView1.setMaxLines(1);
                textView1.setEllipsize(TextUtils.TruncateAt.END);
                textView1.setPadding(10, 0, 10, 0);
                textView1.setText(app.textFrames.get(n).getText());
                RangeBarLitle rangeBarLitle = new RangeBarLitle(activity);
                // Disabled so these bars only show ranges and cannot change other frames.
                rangeBarLitle.setEnabled(false);
                rangeBarLitle.setTickInterval(1);
                rangeBarLitle.setBarColor(0x88000000);
                rangeBarLitle.setTickColor(Color.TRANSPARENT);
                rangeBarLitle.setPinTextColor(0x88FFFFFF);
                rangeBarLitle.setPinColor(0x8800DDFF);
                rangeBarLitle.setConnectingLineColor(0x88D25443);
                rangeBarLitle.setSelectorColor(0x88D25443);
                rangeBarLitle.setSelectorBoundaryColor(0xD25443);
                rangeBarLitle.setTickEnd(maxFrame);
                rangeBarLitle.setTickStart(0);
                rangeBarLitle.setRangePinsByValue((float) app.textFrames.get(n).getStartFrame(), (float) app.textFrames.get(n).getEndFrame());
                linearLayout.addView(textView1);
                linearLayout.addView(rangeBarLitle);
            }
        }
        View done = dialog.findViewById(R.id.buttonDone);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Rebinds rows so the duration and "start -> end" texts show the new range.
                notifyDataSetChanged();
            }
        });
        dialog.show();

    }

    // region ShowReSizeDialog
    public void showResizeDialog(final int position) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
        dialog.setContentView(R.layout.custom_resize_text_dialog);
        final RelativeLayout relativeLayout = (RelativeLayout) dialog.findViewById(R.id.viewDemoPlayer);
        // Preview height keeps the canvas aspect ratio at full screen width: screen width 1080
        // with a 720x1280 canvas gives 1080*1280/720 = 1920. The product is computed in int before
        // the float cast.
        int previewHeight=(int)((float)(ScreenMetrics.screenWidth*MyLunchApplication.canvasHeight)/MyLunchApplication.canvasWidth);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenMetrics.screenWidth, previewHeight - 1);
        relativeLayout.setLayoutParams(params);
        relativeLayout.setBackgroundColor(Color.WHITE);
        relativeLayout.setGravity(Gravity.CENTER);
        // The preview bitmap has the canvas size, so drawText can use the frame's stored x and y
        // unscaled as bitmap coordinates.
        final Bitmap bitmap = Bitmap.createBitmap(MyLunchApplication.canvasWidth, MyLunchApplication.canvasHeight, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xCC000000);             // Background
        final Paint paint = new Paint();
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER); /// ADD Src
        paint.setXfermode(porterDuffXfermode);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        final ImageView drawText = (ImageView) dialog.findViewById(R.id.drawText);
        drawText.setImageBitmap(bitmap);
        // First draw, so the preview shows the current style before any control moves.
        drawText(position, canvas, paint, bitmap, drawText);

        ImageView drawTextMoveTouch = (ImageView) dialog.findViewById(R.id.drawTextMoveTouch);
        // The touch listener is handed the same bitmap, canvas, paint, preview view and frame
        // position that drawText uses.
        drawTextMoveTouch.setOnTouchListener(new TextMoveTouchListener(bitmap, canvas, paint, drawText, position));
        float startX = app.textFrames.get(position).getX();
        float startY = app.textFrames.get(position).getY();
        // The overlay starts translated to the frame's stored x and y.
        drawTextMoveTouch.setTranslationX(startX);
        drawTextMoveTouch.setTranslationY(startY);

        //  Resize Text
        final SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.seekBar);
        // Size range is 0..300; a stored size above 300 shows at the maximum, but the stored value
        // changes only when the bar moves. Every SeekBar here gets its progress before its
        // listener, so the initial setProgress writes nothing back.
        seekBar.setMax(300);
        seekBar.setProgress(app.textFrames.get(position).getTextSize());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Progress is the size handed to Paint.setTextSize in drawText, so 0 draws nothing
                // visible.
                app.textFrames.get(position).setTextSize(seekBar.getProgress());
                drawText(position, canvas, paint, bitmap, drawText);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                app.textFrames.get(position).setTextSize(seekBar.getProgress());
                drawText(position, canvas, paint, bitmap, drawText);
            }
        });

        // Done
        TextView textViewDoneDialog = (TextView) dialog.findViewById(R.id.buttonDone);
        textViewDoneDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDataSetChanged();
            }
        });
        //Change Font
        final TextView textViewButtonFont = (TextView) dialog.findViewById(R.id.buttonFontText);
        textViewButtonFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the preview objects along so a chosen font is redrawn in the same bitmap.
                showFontDialog(position, canvas, paint, bitmap, drawText, textViewButtonFont);
            }
        });
        //ChangeColor Text
        final TextView textViewButtonColor = (TextView) dialog.findViewById(R.id.buttonColorText);
        // The button's background doubles as a swatch of the current text color.
        textViewButtonColor.setBackgroundColor(app.textFrames.get(position).getTextColor());
        textViewButtonColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ColorPickerDialog dialog1 = new ColorPickerDialog(activity, app.textFrames.get(position).getTextColor());
                // Alpha slider on, so picked colors may be translucent; the chosen int is stored
                // as-is and used by the preview paint.
                dialog1.setAlphaSliderVisible(true);
                dialog1.setOnColorSelectedListener(new ColorPickerDialog.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int color) {
                        // The store, the swatch update and the redraw run together so the swatch,
                        // the preview and the stored color stay in step.
                        app.textFrames.get(position).setTextColor(color);
                        textViewButtonColor.setBackgroundColor(color);
                        drawText(position, canvas, paint, bitmap, drawText);
                    }
                });
                dialog1.show();
            }
        });

        //ChangecolorShadow
        final TextView textViewButtonShadow = (TextView) dialog.findViewById(R.id.buttonColorTextShadow);
        // Swatch of the current shadow color, kept in step by the picker callback below.
        textViewButtonShadow.setBackgroundColor(app.textFrames.get(position).getShadowColor());
        textViewButtonShadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorPickerDialog dialog1 = new ColorPickerDialog(activity, app.textFrames.get(position).getShadowColor());
                dialog1.setAlphaSliderVisible(true);
                dialog1.setOnColorSelectedListener(new ColorPickerDialog.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int color) {
                        app.textFrames.get(position).setShadowColor(color);
                        textViewButtonShadow.setBackgroundColor(color);
                        drawText(position, canvas, paint, bitmap, drawText);
                    }
                });
                dialog1.show();
            }
        });
        // Change Shadow Radius
        SeekBar seekBarRadius = (SeekBar) dialog.findViewById(R.id.seekBarRadius);
        // Radius runs 0..100 in whole steps; the stored float is truncated for the starting
        // position, so 4.7 shows as 4.
        seekBarRadius.setMax(100);
        seekBarRadius.setProgress((int) app.textFrames.get(position).getShadowRadius());
        seekBarRadius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Redraws on every change, so the shadow blur in the preview follows the thumb.
                app.textFrames.get(position).setShadowRadius((float) seekBar.getProgress());
                drawText(position, canvas, paint, bitmap, drawText);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                app.textFrames.get(position).setShadowRadius((float) seekBar.getProgress());
                drawText(position, canvas, paint, bitmap, drawText);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        //Change dx dy
        SeekBar seekBarShadowDX = (SeekBar) dialog.findViewById(R.id.seekBarDxShadow);
        seekBarShadowDX.setMax(100);
        // Offsets -50..50 map onto progress 0..100 by adding 50; a stored dx outside that range
        // shows clamped at the bar's end.
        seekBarShadowDX.setProgress(50 + (int) app.textFrames.get(position).getShadowDx());
        seekBarShadowDX.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int i = seekBar.getProgress();
                // Both branches give progress minus 50: progress 20 gives -30, 75 gives 25, 50
                // gives 0.
                if (i < 50) {
                    i = -(50 - i);
                } else {
                    i = i - 50;
                }
                app.textFrames.get(position).setShadowDx((float) i);
                drawText(position, canvas, paint, bitmap, drawText);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                int i = seekBar.getProgress();
                if (i < 50) {
                    i = -(50 - i);
                } else {
                    i = i - 50;
                }
                app.textFrames.get(position).setShadowDx((float) i);
                drawText(position, canvas, paint, bitmap, drawText);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        SeekBar seekBarShadowDY = (SeekBar) dialog.findViewById(R.id.seekBarDyShadow);
        seekBarShadowDY.setMax(100);
        // Same mapping as dx, for the vertical shadow offset.
        seekBarShadowDY.setProgress(50 + (int) app.textFrames.get(position).getShadowDy());
        seekBarShadowDY.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int i = seekBar.getProgress();
                if (i < 50) {
                    i = -(50 - i);
                } else {
                    i = i - 50;
                }
                app.textFrames.get(position).setShadowDy((float) i);
                drawText(position, canvas, paint, bitmap, drawText);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                int i = seekBar.getProgress();
                if (i < 50) {
                    i = -(50 - i);
                } else {
                    i = i - 50;
                }
                app.textFrames.get(position).setShadowDy((float) i);
                drawText(position, canvas, paint, bitmap, drawText);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        //spiner Theme
        final Spinner spinnerTheme = (Spinner) dialog.findViewById(R.id.spinnerTheme);
        // List order is the index passed to applyTheme, so entries must stay aligned with its
        // cases: index 0 clears, 1..7 each run one helper, and the numbers in "Plus" entries name
        // those helpers, so index 8 runs the fade colors and then the horizontal ramp.
        List<String> listTheme = new ArrayList<>();
        listTheme.add("No Theme");
        listTheme.add("1. Faded colors");
        listTheme.add("2. Random color");
        listTheme.add("3. From left to right");
        listTheme.add("4. Up to down");
        listTheme.add("5. From bottom to top");
        listTheme.add("6. From small to big");
        listTheme.add("7. From big to small");
        listTheme.add("8. Plus 1&3");
        listTheme.add("9. Plus 1&4");
        listTheme.add("10. Plus 1&5");
        listTheme.add("11. Plus 1&3&6");
        listTheme.add("12. Plus 1&3&7");
        listTheme.add("13. Plus 1&4&6");
        listTheme.add("14. Plus 1&4&7");
        listTheme.add("15. Plus 1&5&6");
        listTheme.add("16. Plus 1&5&7");
        listTheme.add("17. Plus 2&3");
        listTheme.add("18. Plus 2&4");
        listTheme.add("19. Plus 2&5");
        listTheme.add("20. Plus 2&3&6");
        listTheme.add("21. Plus 2&3&7");
        listTheme.add("22. Plus 2&4&6");
        listTheme.add("23. Plus 2&4&7");
        listTheme.add("24. Plus 2&5&6");
        listTheme.add("25. Plus 2&5&7");
        ThemeSpinnerAdapter themeSpinnerAdapter = new ThemeSpinnerAdapter(activity, R.layout.item_spinner_theme_display, listTheme, position);
        spinnerTheme.setAdapter(themeSpinnerAdapter);
        // A Spinner usually reports its initial selection once after layout. Only a change of
        // the selection applies a theme, so that report leaves the stored theme's lists as they are.
        final int[] selectedTheme = {app.textFrames.get(position).getTheme()};
        spinnerTheme.setSelection(selectedTheme[0]);
        spinnerTheme.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int menuIndex, long id) {
                // selectedTheme is a one-element array so this anonymous listener can update a
                // value captured from the enclosing method; picking the entry already selected
                // does nothing.
                if (menuIndex != selectedTheme[0]) {
                    selectedTheme[0] = menuIndex;
                    applyTheme(position, menuIndex);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        View done1 = dialog.findViewById(R.id.buttonDone);
        // Done refreshes and dismisses; the dismiss listener below also refreshes, so closing the
        // dialog any other way still rebinds the rows.
        done1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                notifyDataSetChanged();
            }
        });
        dialog.show();

    }

    /**
     * Clears all four per-frame lists before dispatch, so a new theme never mixes with the
     * previous one, and index 0 leaves them empty with theme 0. Each getter must return a non-null
     * list. Combined indices call their helpers in order, each filling a different list, so they
     * do not overwrite each other. A helper that returns early leaves only its own list empty.
     */
    private void applyTheme(int position, int menuIndex) {
        app.textFrames.get(position).getColorList().clear();
        app.textFrames.get(position).getShadowColorList().clear();
        app.textFrames.get(position).getPositionList().clear();
        app.textFrames.get(position).getSizeList().clear();

        switch (menuIndex) {
            case 0:
                app.textFrames.get(position).setTheme(0);
                break;
            case 1:  // Colors
                applyFadeColors(position, 1);
                break;
            case 2:
                applyRandomColors(position, 2);
                break;
            case 3:
                applyHorizontalRamp(position, 3);
                break;
            case 4:
                applyVerticalRamp(position, 4);
                break;
            case 5:
                applyMoveUp(position, 5);
                break;
            case 6:
                applySizeGrow(position, 6);
                break;
            case 7:
                applySizeShrink(position, 7);
                break;
            case 8:
                applyFadeColors(position, 1);
                applyHorizontalRamp(position, 3);
                break;
            case 9:
                applyFadeColors(position, 1);
                applyVerticalRamp(position, 4);
                break;
            case 10:
                applyFadeColors(position, 1);
                applyMoveUp(position, 5);
                break;
            case 11:
                applyFadeColors(position, 1);
                applyHorizontalRamp(position, 3);
                applySizeGrow(position, 6);
                break;
            case 12:
                applyFadeColors(position, 1);
                applyHorizontalRamp(position, 3);
                applySizeShrink(position, 7);
                break;
            case 13:
                applyFadeColors(position, 1);
                applyVerticalRamp(position, 4);
                applySizeGrow(position, 6);
                break;
            case 14:
                applyFadeColors(position, 1);
                applyVerticalRamp(position, 4);
                applySizeShrink(position, 7);
                break;
            case 15:
                applyFadeColors(position, 1);
                applyMoveUp(position, 5);
                applySizeGrow(position, 6);
                break;
            case 16:
                applyFadeColors(position, 1);
                applyMoveUp(position, 5);
                applySizeShrink(position, 7);
                break;
            case 17:
                applyRandomColors(position, 2);
                applyHorizontalRamp(position, 3);
                break;
            case 18:
                applyRandomColors(position, 2);
                applyVerticalRamp(position, 4);
                break;
            case 19:
                applyRandomColors(position, 2);
                applyMoveUp(position, 5);
                break;
            case 20:
                applyRandomColors(position, 2);
                applyHorizontalRamp(position, 3);
                applySizeGrow(position, 6);
                break;
            case 21:
                applyRandomColors(position, 2);
                applyHorizontalRamp(position, 3);
                applySizeShrink(position, 7);
                break;
            case 22:
                applyRandomColors(position, 2);
                applyVerticalRamp(position, 4);
                applySizeGrow(position, 6);
                break;
            case 23:
                applyRandomColors(position, 2);
                applyVerticalRamp(position, 4);
                applySizeShrink(position, 7);
                break;
            case 24:
                applyRandomColors(position, 2);
                applyMoveUp(position, 5);
                applySizeGrow(position, 6);
                break;
            case 25:
                applyRandomColors(position, 2);
                applyMoveUp(position, 5);
                applySizeShrink(position, 7);
                break;
        }
    }


    /**
     * Builds per-frame text and shadow color lists that fade in over the first 15 frames and out
     * over the last 15, holding the stored colors in between. A span under 30 frames shows a toast
     * and returns without setting a theme. A span of 30 or more gives 15 + (span - 29) + 15 = span
     * + 1 entries, so start 0 and end 30 gives 31.
     */
    private void applyFadeColors(int position, int menuIndex) {
        int startFrame = app.textFrames.get(position).getStartFrame();
        int endFrame = app.textFrames.get(position).getEndFrame();
        int maxFrame = endFrame - startFrame;
        if (maxFrame < 30) {         //TH k nhận 15+15
            Toast.makeText(activity, activity.getString(R.string.str_not_30_frame), Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<Integer> appearColors = new ArrayList<>();
        int startColor = app.textFrames.get(position).getTextColor();
        // Keeps only the RGB part as six hex digits, dropping the stored alpha; the ramps below
        // put their own alpha in front.
        String textStartColor = String.format("#%06X", 0xFFFFFF & startColor);
        ArrayList<Integer> limitColors = new ArrayList<>();
        int endColor = app.textFrames.get(position).getShadowColor();
        String textEndColor = String.format("#%06X", 0xFFFFFF & endColor);
        for (int n = 0; n < 15; n++) {                       //appear color
            String prefix;
            if (n < 10) {
                prefix = "#" + n;
            } else {
                switch (n) {
                    case 10:
                        prefix = "#A";
                        break;
                    case 11:
                        prefix = "#B";
                        break;
                    case 12:
                        prefix = "#C";
                        break;
                    case 13:
                        prefix = "#D";
                        break;
                    case 14:
                        prefix = "#E";
                        break;
                    default:
                        prefix = "#f";
                }
            }
            // Replacing "#" with "#3F" turns "#RRGGBB" into "#3FRRGGBB", which Color.parseColor
            // reads as alpha 0x3F. Frames 0..14 therefore get alpha 0x0F, 0x1F and so on up to
            // 0xEF.
            prefix += "F";
            String newStartColor = textStartColor.replace("#", prefix);
            int newColorInt = Color.parseColor(newStartColor);
            int newLimitColorInt = Color.parseColor(textEndColor.replace("#", prefix));
            Log.e("Color: " + n, "xxx: " + newStartColor + " whiteInt: " + newColorInt);
            appearColors.add(newColorInt);
            limitColors.add(newLimitColorInt);
        }
        // Middle frames use the stored colors unchanged, their own alpha included; a span of 30
        // runs this once, for frame 15.
        for (int n = 15; n <= maxFrame - 15; n++) {         //long color
            appearColors.add(startColor);
            limitColors.add(endColor);
            Log.e("Color: " + n, "xxx: -- whiteInt: " + startColor);
        }
        int after15Frame = maxFrame - 15;
        int count = 0;
        // The last 15 frames step alpha down: count 1..5 gives 0xEF to 0xAF, and count 6..15 uses
        // 15 minus count, so 0x9F down to 0x0F at the final frame.
        for (int n = after15Frame; n < maxFrame; n++) {         //disappear color
            count++;
            String prefix;
            if (count > 5) {
                prefix = "#" + (15 - count);
            } else {
                switch (count) {
                    case 1:
                        prefix = "#E";
                        break;
                    case 2:
                        prefix = "#D";
                        break;
                    case 3:
                        prefix = "#C";
                        break;
                    case 4:
                        prefix = "#B";
                        break;
                    case 5:
                        prefix = "#A";
                        break;
                    default:
                        prefix = "#f";
                }
            }
            prefix += "F";
            String newStartColor = textStartColor.replace("#", prefix);
            int newColorInt = Color.parseColor(newStartColor);
            int newLimitColorInt = Color.parseColor(textEndColor.replace("#", prefix));
            Log.e("Color: " + n, "xxx: " + newStartColor + " whiteInt: " + newColorInt);
            appearColors.add(newColorInt);
            limitColors.add(newLimitColorInt);
        }
        app.textFrames.get(position).setColorList(appearColors);
        app.textFrames.get(position).setShadowColorList(limitColors);
        app.textFrames.get(position).setTheme(menuIndex);
    }

    /**
     * Picks one random opaque text color and shadow color and holds each pair for three frames.
     * Frames 0-1 keep the initial pair, then a new pair starts at frames 2, 5, 8 and so on.
     * Produces maxFrame + 1 entries. If the end frame is before the start frame, the loop never
     * runs, the lists stay empty and the theme is not set.
     */
    private void applyRandomColors(int position, int menuIndex) {
        ArrayList<Integer> colors = new ArrayList<>();
        ArrayList<Integer> shadowColors = new ArrayList<>();
        int startFrame = app.textFrames.get(position).getStartFrame();
        int endFrame = app.textFrames.get(position).getEndFrame();
        int maxFrame = endFrame - startFrame;
        Random random = new Random();
        int color = Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
        int shadowColor = Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
        int count = 0;
        for (int n = 0; n <= maxFrame; n++) {
            count++;
            if (count >= 3) {
                count = 0;
                color = Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
                shadowColor = Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
            }
            colors.add(color);
            shadowColors.add(shadowColor);
            app.textFrames.get(position).setColorList(colors);
            app.textFrames.get(position).setShadowColorList(shadowColors);
            app.textFrames.get(position).setTheme(menuIndex);
        }

    }

    /**
     * Slides the text right from x = 0 by 10 per frame at its stored y, one point per frame of the
     * span: start 0 and end 30 gives x from 0 to 300 over 31 points. A negative span yields an
     * empty list but still sets the theme.
     */
    private void applyHorizontalRamp(int position, int menuIndex) {
        int widthCanvas = MyLunchApplication.canvasWidth;
        int heightCanvas = MyLunchApplication.canvasHeight;
        int startFrame = app.textFrames.get(position).getStartFrame();
        int endFrame = app.textFrames.get(position).getEndFrame();
        int maxFrame = endFrame - startFrame;
        float yCanvas = app.textFrames.get(position).getY();
        ArrayList<PointPosition> listPoint = new ArrayList<>();
        for (int n = 0; n <= maxFrame; n++) {
            PointPosition point = new PointPosition();
            point.setX(n * 10);
            point.setY(yCanvas);
            listPoint.add(point);
        }
        app.textFrames.get(position).setPositionList(listPoint);
        app.textFrames.get(position).setTheme(menuIndex);
    }

    /**
     * Same as the horizontal ramp with the axes swapped: x stays at the stored value while y runs
     * 0, 10, 20 and on, moving down the canvas.
     */
    private void applyVerticalRamp(int position, int menuIndex) {
        int widthCanvas = MyLunchApplication.canvasWidth;
        int heightCanvas = MyLunchApplication.canvasHeight;
        int startFrame = app.textFrames.get(position).getStartFrame();
        int endFrame = app.textFrames.get(position).getEndFrame();
        int maxFrame = endFrame - startFrame;
        float xCanvas = app.textFrames.get(position).getX();
        ArrayList<PointPosition> listPoint = new ArrayList<>();
        for (int n = 0; n <= maxFrame; n++) {
            PointPosition point = new PointPosition();
            point.setX(xCanvas);
            point.setY(n * 10);
            listPoint.add(point);
        }
        app.textFrames.get(position).setPositionList(listPoint);
        app.textFrames.get(position).setTheme(menuIndex);
    }

    /**
     * Moves the text up 10 per frame from its stored position. y passes 0 once the frame index
     * exceeds y/10, so a stored y of 200 reaches 0 at frame 20 and is negative after that.
     */
    private void applyMoveUp(int position, int menuIndex) {
        int widthCanvas = MyLunchApplication.canvasWidth;
        int heightCanvas = MyLunchApplication.canvasHeight;
        int startFrame = app.textFrames.get(position).getStartFrame();
        int endFrame = app.textFrames.get(position).getEndFrame();
        int maxFrame = endFrame - startFrame;
        float xCanvas = app.textFrames.get(position).getX();
        float yCanvas = app.textFrames.get(position).getY();
        ArrayList<PointPosition> listPoint = new ArrayList<>();
        for (int n = 0; n <= maxFrame; n++) {
            PointPosition point = new PointPosition();
            point.setX(xCanvas);
            point.setY(yCanvas - n * 10);
            listPoint.add(point);
        }
        app.textFrames.get(position).setPositionList(listPoint);
        app.textFrames.get(position).setTheme(menuIndex);
    }

    /**
     * Ignores the stored size and grows from 0 by 2 per frame up to frame 40, then holds. Each
     * growing frame gets 2n, so a span of 50 gives 0, 2, ..., 80 and then 80 for frames 41 to 50.
     * The n <= 12 branch seeds the list, so the later look-back at the last entry never reads an
     * empty list. A span of 0 gives [0].
     */
    private void applySizeGrow(int position, int menuIndex) {
        int startFrame = app.textFrames.get(position).getStartFrame();
        int endFrame = app.textFrames.get(position).getEndFrame();
        int maxFrame = endFrame - startFrame;
        ArrayList<Integer> listSize = new ArrayList<>();
        int lastGrowFrame = maxFrame < 40 ? maxFrame : 40;
        for (int n = 0; n <= maxFrame; n++) {
            if (n <= lastGrowFrame) {
                if (n <= 12) {
                    listSize.add(n * 2);
                } else {
                    listSize.add(listSize.get(listSize.size() - 1) + 2);
                }
            } else {
                listSize.add(listSize.get(listSize.size() - 1));
            }

        }
        app.textFrames.get(position).setSizeList(listSize);
        app.textFrames.get(position).setTheme(menuIndex);
    }

    /**
     * Counts down from the stored size by 2 per entry and stays at 0 once reached. The loop runs
     * span + 2 times: size 40 with span 30 gives 38, 36, ..., 2, 0 (20 entries) then 12 zeros, 32
     * in all. An odd size clamps its last step, so 5 gives 3, 1, 0.
     */
    private void applySizeShrink(int position, int menuIndex) {
        int startFrame = app.textFrames.get(position).getStartFrame();
        int endFrame = app.textFrames.get(position).getEndFrame();
        int maxFrame = endFrame - startFrame;
        ArrayList<Integer> listSize = new ArrayList<>();
        int size = app.textFrames.get(position).getTextSize();
        for (int n = maxFrame + 1; n >= 0; n--) {
            if (size <= 0) {
                listSize.add(0);
            } else {
                size -= 2;
                size = size <= 0 ? 0 : size;
                listSize.add(size);
            }

        }
        app.textFrames.get(position).setSizeList(listSize);
        app.textFrames.get(position).setTheme(menuIndex);
    }

    /**
     * Lists the bundled font assets; picking one previews it on the font button, stores its asset
     * path on the frame, redraws the preview and closes. position1 is the list row, position is
     * the frame being edited.
     */
    private void showFontDialog(final int position, final Canvas canvas, final Paint paint, final Bitmap bitmap, final ImageView drawText, final TextView textViewButtonFont) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.custom_txt_font_dialog);
        dialog.setTitle(activity.getString(R.string.str_dialog_title_select_font));
        ListView listView = (ListView) dialog.findViewById(R.id.list_style);
        // Paths are asset-relative, as Typeface.createFromAsset expects; the stored path is loaded
        // again by getView and drawText.
        final String[] names = {"fonts/0.ttf",
                "fonts/1.ttf",
                "fonts/2.ttf",
                "fonts/3.ttf",
                "fonts/4.ttf",
                "fonts/5.ttf",
                "fonts/6.ttf",
                "fonts/7.ttf",
                "fonts/8.ttf",
                "fonts/9.ttf",
                "fonts/10.ttf",
                "fonts/11.ttf",
                "fonts/12.ttf",
                "fonts/13.ttf",
                "fonts/14.ttf",
                "fonts/15.ttf",
                "fonts/16.ttf",
                "fonts/17.ttf",
                "fonts/18.ttf",
                "fonts/19.ttf",
                "fonts/20.ttf",
                "fonts/21.ttf",};
        FontAdapter adapter = new FontAdapter(activity, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                String fontname = names[position1];
                Typeface typeface = Typeface.createFromAsset(activity.getAssets(), names[position1]);
                textViewButtonFont.setTypeface(typeface, Typeface.NORMAL);
                app.textFrames.get(position).setFontPath(fontname);
                drawText(position, canvas, paint, bitmap, drawText);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Redraws the preview from scratch: clears every pixel to transparent, sets the shared paint
     * from the frame's font, color, size and shadow, and draws the text with its baseline origin
     * at the stored x and y. The typeface is set only when a font path exists, so a null path
     * keeps whatever typeface the paint last had.
     */
    private void drawText(int position, Canvas canvas, Paint paint, Bitmap bitmap, ImageView drawText) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (app.textFrames.get(position).getFontPath() != null) {
            Typeface typeface = Typeface.createFromAsset(activity.getAssets(), app.textFrames.get(position).getFontPath());
            paint.setTypeface(typeface);
        }
        paint.setColor(app.textFrames.get(position).getTextColor());
        paint.setTextSize(app.textFrames.get(position).getTextSize());
        paint.setShadowLayer(app.textFrames.get(position).getShadowRadius(), app.textFrames.get(position).getShadowDx(), app.textFrames.get(position).getShadowDy(), app.textFrames.get(position).getShadowColor());
        canvas.drawText(app.textFrames.get(position).getText(), app.textFrames.get(position).getX(), app.textFrames.get(position).getY(), paint);
        // Hands the bitmap back to the view so the new pixels are shown.
        drawText.setImageBitmap(bitmap);
    }


    /**
     * Caches one row's views in the row's tag so rebinding skips findViewById.
     */
    static class ViewHolder {
        TextView textContent;
        TextView timeShow;
        TextView timeShowSpace;
        ImageView buttonOption;
        ImageView buttonTextTime;
        ImageView buttonDelete;
    }
}
