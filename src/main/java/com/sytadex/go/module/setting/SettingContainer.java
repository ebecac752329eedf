/*
 * Builds a container whose handle is an icon placed at the shared side and top margins and whose
 * content is a SettingDetailContainer; tapping either one opens the settings screen through
 * SettingsLauncher. Every constructor runs the same setup after the superclass constructor, so
 * each inflation path gets both views.
 */
package com.sytadex.go.module.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sytadex.go.launcher.touchhelper.R;
import com.sytadex.go.util.DensityUtil;
import com.sytadex.utils.components.BaseContainer;
import com.sytadex.utils.components.BaseIcon;

public class SettingContainer extends BaseContainer implements View.OnClickListener {

    public SettingContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
    }

    public SettingContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public SettingContainer(Context context) {
        super(context);

        initViews();
    }

    /**
     * Creates the handle and content views, installs them and registers this object as the click
     * listener of both.
     */
    private void initViews() {
        BaseIcon handleView = new BaseIcon(getContext());
        handleView.viewWidth = DensityUtil.sideMargin;
        handleView.viewHeight = DensityUtil.topMargin;
        handleView.setBackgroundResource(R.drawable.setting_gray);

        handleView.setDrawable(getResources().getDrawable(R.drawable.setting_icon));

        handleView.setInterceptClicks(false);
        handleView.setOnClickListener(this);
        // The ids 4095 and 4096 are what onClick switches on to tell the handle from the content,
        // so changing one here needs the matching case changed.
        handleView.setId(4095);
        setHandleView(handleView);

        SettingDetailContainer contentView = new SettingDetailContainer(getContext());
        contentView.setId(4096);
        contentView.setOnClickListener(this);
        setContentView(contentView);
    }

    @Override
    public void onClick(View v) {
        // Both ids currently lead to the same call, and any other id is ignored.
        switch (v.getId()) {
            case 4095:
                SettingsLauncher.startSettings(getContext());
                break;
            case 4096:
                SettingsLauncher.startSettings(getContext());
                break;

            default:
                break;
        }
    }
    
}
