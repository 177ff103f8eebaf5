/*
 * Shows one help image chosen by the "type" intent extra and the device language, and loads it
 * into the ImageView with Glide.
 */
package com.bradavan.carflysuperapp.user.activity;

import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bradavan.carflysuperapp.R;
import com.bradavan.carflysuperapp.commond.base.BaseActivity;

import java.util.Locale;

public class HelpActivity extends BaseActivity {

    @BindView(R.id.img_help)
    ImageView imgDisplay;

    private int helpType = 0;

    /**
     * True when the configuration locale's language code ends with "zh"; any other language falls
     * through to the English images.
     */
    private boolean isChineseLocale(){
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_help;
    }

    @Override
    protected void initData(){
        // A missing extra defaults to 1; any value other than 1 selects the second title and image
        // pair.
        helpType = getIntent().getIntExtra("type", 1);
        setTitle(helpType == 1 ? R.string.title_user_echo : R.string.title_user_google_home);
        int imgResoursId = 0;
        if(helpType == 1){
            imgResoursId = isChineseLocale() ? R.mipmap.echo_zh : R.mipmap.echo_en;
        }else{
            imgResoursId = isChineseLocale() ? R.mipmap.google_home_zh : R.mipmap.google_home_en;
        }

        Glide.with(this)
                .load( imgResoursId )
                .into( imgDisplay );
    }
}
