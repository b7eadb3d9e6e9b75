/*
 * Holds typed references to the views of the chat layout, so callers don't have to look them up
 * again and again. inflate builds a detached view tree from R.layout.chat and hands it to bind.
 * bind looks up each child by id once and passes the results, in order, to the private
 * constructor, which only stores them. Callers then attach getRoot() and read the public final
 * fields. Nothing is looked up again later, so every field stays tied to this one view tree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.sollenix.salvia.R;
import com.sollenix.salvia.ui.widget.emoji.EmoticonPickerView;

/** Binding of the views the code reads in res/layout/chat.xml. */
public final class ChatBinding {
    /**
     * The view passed to bind, cast to RelativeLayout, so bind throws ClassCastException if the
     * layout's root is another type.
     */
    public final RelativeLayout rootView;
    public final View header;
    public final ImageView backButton;
    public final ImageView headerIcon;
    public final TextView titleText;
    public final TextView nicknameText;
    public final ImageView moreButton;
    public final View sendTipLayout;
    public final TextView tvSendTip;
    public final View sendCountBadge;
    public final View btnFollow;
    public final View messageContainer;
    public final RecyclerView messageList;
    public final FrameLayout layoutPlayAudio;
    public final LinearLayout timerTipContainer;
    public final Chronometer timer;
    public final TextView timerTip;
    public final View recordPanel;
    public final View voiceContainer;
    public final TextView voiceText;
    public final TextView sendText;
    public final View recordContainer;
    public final TextView imChatVoiceTv;
    public final View bottomPanel;
    public final View popupWindow;
    public final ImageView cancelIcon;
    public final EditText inputBox;
    public final TextView cancelText;
    public final ImageView attachButton;
    public final TextView closeButton;
    public final TextView imageButton;
    public final TextView sendButton;
    public final View imChatMoreParent;
    public final EmoticonPickerView emoticonPicker;
    public final ImageView imChatBackUserPhoto;

    /**
     * Stores each argument in the field of the same name and does nothing else; an argument is
     * null when bind found no view for its id.
     */
    private ChatBinding(RelativeLayout rootView, View header, ImageView backButton, ImageView headerIcon, TextView titleText, TextView nicknameText, ImageView moreButton, View sendTipLayout, TextView tvSendTip, View sendCountBadge, View btnFollow, View messageContainer, RecyclerView messageList, FrameLayout layoutPlayAudio, LinearLayout timerTipContainer, Chronometer timer, TextView timerTip, View recordPanel, View voiceContainer, TextView voiceText, TextView sendText, View recordContainer, TextView imChatVoiceTv, View bottomPanel, View popupWindow, ImageView cancelIcon, EditText inputBox, TextView cancelText, ImageView attachButton, TextView closeButton, TextView imageButton, TextView sendButton, View imChatMoreParent, EmoticonPickerView emoticonPicker, ImageView imChatBackUserPhoto) {
        this.rootView = rootView;
        this.header = header;
        this.backButton = backButton;
        this.headerIcon = headerIcon;
        this.titleText = titleText;
        this.nicknameText = nicknameText;
        this.moreButton = moreButton;
        this.sendTipLayout = sendTipLayout;
        this.tvSendTip = tvSendTip;
        this.sendCountBadge = sendCountBadge;
        this.btnFollow = btnFollow;
        this.messageContainer = messageContainer;
        this.messageList = messageList;
        this.layoutPlayAudio = layoutPlayAudio;
        this.timerTipContainer = timerTipContainer;
        this.timer = timer;
        this.timerTip = timerTip;
        this.recordPanel = recordPanel;
        this.voiceContainer = voiceContainer;
        this.voiceText = voiceText;
        this.sendText = sendText;
        this.recordContainer = recordContainer;
        this.imChatVoiceTv = imChatVoiceTv;
        this.bottomPanel = bottomPanel;
        this.popupWindow = popupWindow;
        this.cancelIcon = cancelIcon;
        this.inputBox = inputBox;
        this.cancelText = cancelText;
        this.attachButton = attachButton;
        this.closeButton = closeButton;
        this.imageButton = imageButton;
        this.sendButton = sendButton;
        this.imChatMoreParent = imChatMoreParent;
        this.emoticonPicker = emoticonPicker;
        this.imChatBackUserPhoto = imChatBackUserPhoto;
    }

    /**
     * Inflating with a null parent and attachToRoot false returns the root unattached, without
     * LayoutParams from the XML root, until a caller adds it to a parent.
     */
    public static ChatBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.chat, null, false));
    }

    /**
     * The arguments follow the constructor's parameter order exactly, and many neighbours share a
     * type (View, TextView, ImageView), so swapping two lookups still compiles but binds the wrong
     * views. Each findViewById takes its target type from the parameter, so an id whose view has
     * another class throws ClassCastException here, while an id absent from the tree leaves that
     * field null. Some ids differ from the field names: tvSendTip comes from chat_send_tip,
     * sendCountBadge from chat_send_count, imChatVoiceTv from chat_voice_tv and
     * imChatBackUserPhoto from chat_back_photo.
     */
    public static ChatBinding bind(View view) {
        return new ChatBinding((RelativeLayout) view, view.findViewById(R.id.chat_header), view.findViewById(R.id.chat_back), view.findViewById(R.id.chat_header_icon), view.findViewById(R.id.chat_title), view.findViewById(R.id.chat_nickname), view.findViewById(R.id.chat_more), view.findViewById(R.id.chat_send_tip_layout), view.findViewById(R.id.chat_send_tip), view.findViewById(R.id.chat_send_count), view.findViewById(R.id.chat_follow), view.findViewById(R.id.chat_message_container), view.findViewById(R.id.chat_message_list), view.findViewById(R.id.chat_play_audio), view.findViewById(R.id.chat_timer_tip_container), view.findViewById(R.id.chat_timer), view.findViewById(R.id.chat_timer_tip), view.findViewById(R.id.chat_record_panel), view.findViewById(R.id.chat_voice_container), view.findViewById(R.id.chat_voice_text), view.findViewById(R.id.chat_send_text), view.findViewById(R.id.chat_record_container), view.findViewById(R.id.chat_voice_tv), view.findViewById(R.id.chat_bottom_panel), view.findViewById(R.id.chat_popup_window), view.findViewById(R.id.chat_cancel_icon), view.findViewById(R.id.chat_input), view.findViewById(R.id.chat_cancel_text), view.findViewById(R.id.chat_attach), view.findViewById(R.id.chat_close), view.findViewById(R.id.chat_image_button), view.findViewById(R.id.chat_send), view.findViewById(R.id.chat_more_parent), view.findViewById(R.id.chat_emoticon_picker), view.findViewById(R.id.chat_back_photo));
    }

    /**
     * Returns the RelativeLayout stored by the constructor, which is the view to pass to
     * setContentView or add to a parent.
     */
    public RelativeLayout getRoot() {
        return rootView;
    }
}
