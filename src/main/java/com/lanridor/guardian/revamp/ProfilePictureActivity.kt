package com.lanridor.guardian.revamp

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lanridor.guardian.R

import kotlinx.android.synthetic.main.activity_profile_picture.*

class ProfilePictureActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_picture)

        val dataBundle = intent.extras

        val profPicUrl = dataBundle.getString(CTConstants.KEY_PROFILE_PIC_URL, null)
        // INVISIBLE rather than GONE, so the delete button keeps its layout space when editing
        // isn't allowed.
        if (dataBundle.getBoolean(CTConstants.KEY_PIC_EDITABLE, false)) {
            btn_delete.visibility = View.VISIBLE;
        } else {
            btn_delete.visibility = View.INVISIBLE;
        }
        // Without a URL there is nothing to display, so the screen shows an error as a toast, which
        // outlasts the screen, and closes right away.
        if (profPicUrl != null) {
            loadImage(profPicUrl)
        } else {
            Log.e("PROF PIC ", "Not available")
            Utils.showToast(this, getString(R.string.text_prof_pic_error), Toast.LENGTH_SHORT)
            finish()
        }

        btn_close.setOnClickListener {
            finish()
        }

        // The caller can tell delete from close by RESULT_OK plus the DELETE data Uri. btn_close
        // never calls setResult, so it leaves the default canceled result.
        btn_delete.setOnClickListener {
            Log.e("PROF PIC", "DELETE")
            intent.data = Uri.parse(CTConstants.ACTION_DELETE)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

    }


    // The exclamation drawable is shown when the picture can't be loaded.
    private fun loadImage(profImgUrl: String) {
        Glide.with(this)
                .load(profImgUrl)
                .apply(RequestOptions.errorOf(R.drawable.exclamation))
                .into(img_fullScreenPic)
    }

}
