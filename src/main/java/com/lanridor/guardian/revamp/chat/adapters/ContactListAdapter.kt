/*
 * Feeds a row of contact tiles into a ViewPager. instantiateItem inflates a tile, fills it through
 * fillContactDetails, adds it to the container and returns the view itself as the page key, which
 * isViewFromObject checks by identity and destroyItem removes. Each tile shows a formatted contact
 * type and either an avatar or an add-chat icon. On click it starts either the existing
 * conversation or chat creation, passing guardianId and xToken along.
 */
package com.lanridor.guardian.revamp.chat.adapters

import android.content.Context
import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.rentador.android.chat.CTConstants
import com.rentador.android.chat.revamp.activity.ChatConversationActivity
import com.rentador.android.chat.revamp.activity.CreateChatActivity
import com.lanridor.guardian.R
import com.lanridor.guardian.revamp.chat.models.ContactUIModel
import com.squareup.picasso.Picasso

class ContactListAdapter(val guardianId: String,
                         val xToken: String,
                         val contactList: List<ContactUIModel>) : PagerAdapter() {

    override fun isViewFromObject(v: View, obj: Any): Boolean {
        return v === obj
    }

    override fun getCount(): Int {
        return contactList.size
    }

    /**
     * Each page takes 30% of the pager width, so about three and a third tiles are visible at
     * once.
     */
    override fun getPageWidth(position: Int): Float {
        return 0.3f
    }

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        val view: View = LayoutInflater.from(container.context).inflate(R.layout.chat_contact_item, container, false)
        fillContactDetails(container.context!!, view, contactList[position])
        container.addView(view)

        return view
    }

    private fun fillContactDetails(context: Context, view: View, contact: ContactUIModel) {
        val lytChatContact: ConstraintLayout = view.findViewById(R.id.lyt_chatContact)
        val txtContactName: TextView = view.findViewById(com.ubora.family_link.R.id.txt_contactName)
        val txtContactType: TextView = view.findViewById(R.id.txt_contactType)
        val imgContactIcon: ImageView = view.findViewById(R.id.img_contactIcon)

        txtContactName.text = contact.name
        // Strips underscores, lowercases the text and capitalises the first letter, so
        // "PRIMARY_DOCTOR" becomes "Primarydoctor". Null or empty values are shown as they are.
        var contactType = contact.contactType
        if (contactType != null && contactType.isNotEmpty()) {
            contactType = contactType.replace("_", "", ignoreCase = true)
            contactType = contactType.toLowerCase()
            contactType = contactType.substring(0, 1).capitalize() + contactType.substring(1, contactType.length)
        }

        txtContactType.text = contactType
        // The male placeholder is the default when gender is null; a non-null gender that does not
        // match the localised male string, ignoring case, gets the female one.
        var placeHolder = R.drawable.profile_image_male
        if (contact.gender != null) {
            placeHolder = if (contact.gender.equals(context.getString(R.string.male), ignoreCase = true)) {
                R.drawable.profile_image_male
            } else {
                R.drawable.profile_image_female
            }
        }

        // chat type 0 is an existing one-to-one chat; anything else opens chat creation
        if (contact.chatType == 0) {
            Picasso.get()
                .load(contact.profPicUrl)
                .placeholder(placeHolder)
                .error(placeHolder)
                .into(imgContactIcon)
        } else {
            // Other chat types get a fixed add icon on a primary circle instead of a loaded photo.
            imgContactIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.account_multiple_add))
            imgContactIcon.setBackgroundResource(R.drawable.bg_circle_primary)
        }

        lytChatContact.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Type 0 opens the conversation with its session id and editing turned off, and
                // CLEAR_TOP finishes any activities above an existing ChatConversationActivity in
                // the task. Other types open CreateChatActivity without a session id.
                if (contact.chatType == 0) {
                    val intent = Intent(context, ChatConversationActivity::class.java)
                    intent.putExtra(CTConstants.KEY_CHAT_SESSIONID, contact.chatSessionId)
                    intent.putExtra(CTConstants.KEY_USERID, guardianId)
                    intent.putExtra(CTConstants.KEY_PATIENTID, contact.id)
                    intent.putExtra(CTConstants.KEY_X_TOKEN, xToken)
                    intent.putExtra(CTConstants.KEY_CAN_EDIT, false)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    context.startActivity(intent)
                } else {
                    val intent = Intent(context, CreateChatActivity::class.java)
                    intent.putExtra(CTConstants.KEY_USERID, guardianId)
                    intent.putExtra(CTConstants.KEY_PATIENTID, contact.id)
                    intent.putExtra(CTConstants.KEY_X_TOKEN, xToken)
                    context.startActivity(intent)
                }
            }

        })
    }

    /**
     * Removes the view returned by instantiateItem, so off-screen pages do not pile up in the
     * container.
     */
    override fun destroyItem(parent: ViewGroup, position: Int, obj: Any) {
        parent.removeView(obj as View)
    }
}
