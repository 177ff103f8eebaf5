/*
 * Bottom-anchored, full-width dialog offering camera, album and cancel buttons. onCreate inflates
 * the layout, looks up the buttons, attaches click handlers and then sizes the window, in that
 * order, because findViewById only works after setContentView and the handlers need the buttons.
 * Camera and album clicks first dismiss the dialog and then notify the optional PickerListener;
 * cancel only dismisses.
 */
package com.bradavan.lib.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.bradavan.lib.base.R;

public class AvatarPickerDialog extends Dialog {

    private Activity activity;
    private PickerListener pickerListener;

    private Button cameraButton;
    private Button albumButton;
    private Button cancelButton;

    /**
     * The context must be an Activity, because it is cast here and its window manager is later
     * used to size the dialog.
     */
    public AvatarPickerDialog(@NonNull Context context, PickerListener pickerSelectListener) {
        super(context, R.style.CustomDialog);
        this.activity = (Activity) context;
        this.pickerListener = pickerSelectListener;
    }

    private void findViews(){
        this.cancelButton = (Button) findViewById(R.id.btn_cancel);
        this.albumButton = (Button) findViewById(R.id.btn_sel_album);
        this.cameraButton = (Button) findViewById(R.id.btn_sel_camera);
    }

    private void bindListeners(){

        this.cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener may be null, in which case a click only closes the dialog.
                if(pickerListener != null){
                    pickerListener.onCamera();
                }
            }
        });

        this.albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(pickerListener != null){
                    pickerListener.onAlbum();
                }
            }
        });

        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void setupWindow(){
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim);

        // The dialog width is set to the host activity's display width in pixels, so the dialog
        // spans the whole screen.
        WindowManager wm = activity.getWindowManager();
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = d.getWidth();
        this.getWindow().setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_avatar_picker);
        findViews();
        bindListeners();
        setupWindow();
    }

    public interface PickerListener{

        void onCamera();

        void onAlbum();
    }

}
