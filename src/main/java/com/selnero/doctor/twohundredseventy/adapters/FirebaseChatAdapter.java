package com.selnero.doctor.twohundredseventy.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.FirebaseChat;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.datamodels.StaffList;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.MainActivity;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.util.Util;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDsend_chat_link_sms;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class FirebaseChatAdapter extends BaseAdapter implements WSEventListener{
    private ArrayList<StaffList> data;
    private LayoutInflater layoutInflater;
    private Context context;
    private int pos;
    FirebaseChat activity;  String type;

    public FirebaseChatAdapter(Context context, ArrayList<StaffList> data, String type, FirebaseChat activity) {
        this.data = data;
        this.context = context;
        if (this.context != null) {
            this.activity=activity;
            layoutInflater = LayoutInflater.from(context);
            this.type=type;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.firebase_chat_list_row, parent, false);
            holder.txtName = (TextView) convertView.findViewById(R.id.service_name);
            holder.imgVIcon = (CircleImageView) convertView.findViewById(R.id.imgVIcon);
            holder.designation=(TextView)convertView.findViewById(R.id.designation);
            holder.unreadcount=(TextView)convertView.findViewById(R.id.unreadcount);
            holder.typing=(TextView) convertView.findViewById(R.id.typing);
            holder.date=(TextView)convertView.findViewById(R.id.date);
            holder.time=(TextView)convertView.findViewById(R.id.time);
            holder.chattitle=(TextView)convertView.findViewById(R.id.chattitle);
            holder.imgDContactDelete=(ImageButton) convertView.findViewById(R.id.imgDContactDelete);
            holder.sms=(ImageButton)convertView.findViewById(R.id.sms);
            holder.call=(ImageButton)convertView.findViewById(R.id.call);
            holder.rlItem=(RelativeLayout) convertView.findViewById(R.id.rlItem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.time.setVisibility(View.GONE);
        holder.date.setVisibility(View.GONE);
        String Chat_Ref= Util.create_firebase_reference(AppPreferences.getInstance(context).getMobileNo(),data.get(position).getMobile(), 260);
       final int unreadCount = ChatDao.getInstance(context).getUnReadCount(Chat_Ref);
        if (unreadCount<=0){
           holder.unreadcount.setVisibility(View.GONE);
        }
        else {
            holder.unreadcount.setVisibility(View.VISIBLE);
        }
        holder.unreadcount.setText(""+unreadCount);
        holder.txtName.setText(data.get(position).getName());
        com.selnero.doctor.twohundredseventy.utilities.Util.loadImage(holder.imgVIcon, data.get(position).getImage(), R.drawable.defoult_img1);
        holder.chattitle.setVisibility(View.VISIBLE);
        holder.designation.setText(data.get(position).getDesignation());
        if (!AppPreferences.getInstance(context).getMobileNo().equalsIgnoreCase(data.get(position).getMobile())) {
            if (data.get(position).getShow_chat_icon().equalsIgnoreCase("YES")) {
                holder.chattitle.setText("" + AppGlobals.change_to_hindi(R.string.livevhat, activity));
                holder.sms.setVisibility(View.GONE);
                holder.imgDContactDelete.setVisibility(View.VISIBLE);
            } else {
                holder.chattitle.setText("" + AppGlobals.change_to_hindi(R.string.invite, activity));
                holder.sms.setVisibility(View.VISIBLE);
                holder.imgDContactDelete.setVisibility(View.GONE);
            }
        }
        else {
            holder.chattitle.setVisibility(View.GONE);
            holder.sms.setVisibility(View.GONE);
            holder.imgDContactDelete.setVisibility(View.GONE);
        }
        if (data.get(position).getMobile().equalsIgnoreCase(AppPreferences.getInstance(context).getMobileNo())){
            holder.call.setVisibility(View.GONE);
        }
        else if (AppPreferences.getInstance(context).getRoleId()==5){
            holder.call.setVisibility(View.VISIBLE);
        }
        else {
            holder.call.setVisibility(View.GONE);
        }
        holder.call.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                com.selnero.doctor.twohundredseventy.utilities.Util.call(context, data.get(position).getMobile());
                return false;
            }
        });

        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!data.get(position).getMobile().equalsIgnoreCase(AppPreferences.getInstance(context).getMobileNo())) {

                    if (data.get(position).getShow_chat_icon().equalsIgnoreCase("YES")) {
                        String CHAT_REFERENCE= Util.create_firebase_reference(AppPreferences.getInstance(context).getMobileNo(),data.get(position).getMobile(),260);
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("To", data.get(position).getMobile());
                        ChatDao.getInstance(context).updateChatReadStatus(1,CHAT_REFERENCE);
                        AppGlobals.totalChatNotificationCount=ChatDao.getInstance(context).getUnreadModuleTypeCount("CHAT");
                        intent.putExtra("From", AppPreferences.getInstance(context).getMobileNo());
                        intent.putExtra("Token", data.get(position).getFirebase_token());
                        intent.putExtra("Type", "Other");
                        intent.putExtra("message", "hi");
                        intent.putExtra("to_username", data.get(position).getName());
                        ChatDao.getInstance(context).deleteChat(CHAT_REFERENCE);
                        context.startActivity(intent);
                        notifyDataSetChanged();
                    }
                    else {
                        show_chat_dialog(data.get(position).getMobile(),data.get(position).getFirebase_token(),data.get(position).getName());
                    }
                }
            }
        });
        holder.sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!data.get(position).getMobile().equalsIgnoreCase(AppPreferences.getInstance(context).getMobileNo())) {

                    if (data.get(position).getShow_chat_icon().equalsIgnoreCase("YES")) {
                        String CHAT_REFERENCE= Util.create_firebase_reference(AppPreferences.getInstance(context).getMobileNo(),data.get(position).getMobile(),260);
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("To", data.get(position).getMobile());
                        ChatDao.getInstance(context).updateChatReadStatus(1,CHAT_REFERENCE);
                        AppGlobals.totalChatNotificationCount=ChatDao.getInstance(context).getUnreadModuleTypeCount("CHAT");
                        intent.putExtra("From", AppPreferences.getInstance(context).getMobileNo());
                        intent.putExtra("Token", data.get(position).getFirebase_token());
                        intent.putExtra("Type", "Other");
                        intent.putExtra("message", "hi");
                        intent.putExtra("to_username", data.get(position).getName());
                        ChatDao.getInstance(context).deleteChat(CHAT_REFERENCE);
                        context.startActivity(intent);
                        notifyDataSetChanged();
                    }
                    else {
                        show_chat_dialog(data.get(position).getMobile(),data.get(position).getFirebase_token(),data.get(position).getName());
                    }
                }
            }
        });
        holder.imgDContactDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!data.get(position).getMobile().equalsIgnoreCase(AppPreferences.getInstance(context).getMobileNo())) {

                    if (data.get(position).getShow_chat_icon().equalsIgnoreCase("YES")) {
                        String CHAT_REFERENCE= Util.create_firebase_reference(AppPreferences.getInstance(context).getMobileNo(),data.get(position).getMobile(),260);
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("To", data.get(position).getMobile());
                        ChatDao.getInstance(context).updateChatReadStatus(1,CHAT_REFERENCE);
                        AppGlobals.totalChatNotificationCount=ChatDao.getInstance(context).getUnreadModuleTypeCount("CHAT");
                        intent.putExtra("From", AppPreferences.getInstance(context).getMobileNo());
                        intent.putExtra("Token", data.get(position).getFirebase_token());
                        intent.putExtra("Type", "Other");
                        intent.putExtra("message", "hi");
                        intent.putExtra("to_username", data.get(position).getName());
                        ChatDao.getInstance(context).deleteChat(CHAT_REFERENCE);
                        context.startActivity(intent);
                        notifyDataSetChanged();
                    }
                    else {
                        show_chat_dialog(data.get(position).getMobile(),data.get(position).getFirebase_token(),data.get(position).getName());
                    }
                }
            }
        });
        return convertView;
    }
    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
    }

    public void send_chat_link_sms(String number) {
        Cmd cmd = new CMDsend_chat_link_sms();
        cmd.addData("from_mobile", AppPreferences.getInstance(context).getMobileNo());
        cmd.addData("to_mobile",number);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        interaction.execute();


    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHolder {
        private TextView txtName;
        private TextView chattitle;
        private TextView designation;
        private CircleImageView imgVIcon;
        private TextView typing;
        private TextView date;
        private ImageButton imgDContactDelete;
        RelativeLayout rlItem;
        private TextView unreadcount;
        private TextView time;
        private ImageButton sms;
        private ImageButton call;
    }

    private void show_chat_dialog(final String mobile, final String firebasetoken, final String un){
        com.selnero.doctor.twohundredseventy.utilities.Util.hideKeyBordOnStartup(context);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.smsconfirmdialog);
        dialog.setCancelable(true);
        ImageView cross=(ImageView) dialog.findViewById(R.id.cross);
        TextView yes=(TextView)dialog.findViewById(R.id.yes);
        TextView title=(TextView)dialog.findViewById(R.id.title);
        title.setText(""+ AppGlobals.change_to_hindi(R.string.chat,activity));
        TextView no=(TextView)dialog.findViewById(R.id.no);
        TextView msg=(TextView)dialog.findViewById(R.id.msg);
        msg.setText(AppGlobals.change_to_hindi(R.string.do_you_want_text,activity)+" "+un+" "+AppGlobals.change_to_hindi(R.string.chat_dialog,activity));
        yes.setText(""+AppGlobals.change_to_hindi(R.string.yes,activity));
        no.setText(""+AppGlobals.change_to_hindi(R.string.no,activity));
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String CHAT_REFERENCE= Util.create_firebase_reference(AppPreferences.getInstance(context).getMobileNo(),mobile,260);
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("To", mobile);
                ChatDao.getInstance(context).updateChatReadStatus(1,CHAT_REFERENCE);
                AppGlobals.totalChatNotificationCount= ChatDao.getInstance(context).getUnreadModuleTypeCount("CHAT");
                intent.putExtra("From", AppPreferences.getInstance(context).getMobileNo());
                intent.putExtra("Token", firebasetoken);
                intent.putExtra("Type", "Other");
                intent.putExtra("message", "hi");
                intent.putExtra("to_username",un);
                ChatDao.getInstance(context).deleteChat(CHAT_REFERENCE);
                context.startActivity(intent);
                dialog.dismiss();
                send_chat_link_sms(mobile);
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
