/*
 * Combines a message field, a send button that shows only while there is text, and a seven-column
 * emoji panel that takes turns with the soft keyboard. CutEmoji switches between keyboard and
 * panel using the showEmoji flag. When opening the panel it hides the keyboard first, then shows
 * the panel about 100 ms later through a background thread that posts to a Handler. Tapping an
 * emoji passes its drawable name and the field to Function_Gather.AddEmoji, and the delete button
 * simulates a Delete key press. Sending hands the text to the registered Inputincident, then hides
 * keyboard and panel and clears the field. Only the two-argument constructor builds any of this.
 */
package com.example.qingzhou.Custom_View;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;

import java.lang.reflect.Field;

public class Input_View extends RelativeLayout implements View.OnClickListener {

    private Button bt_delete_emoji, bt_Issue;
    private ImageView bt_cut_Emoji;

    private View view;
    private EditText et_message;
    private Context context;

    // 显示Emoji内容
    private RecyclerView recyc_Emoji;
    private RelativeLayout ll_Emoji;

    /**
     * True after CutEmoji last opened the panel. Focus changes, tapping the field and sending all
     * hide the panel without changing this flag, so the next toggle still acts on its last value.
     */
    public boolean showEmoji = false;

    public Input_View(Context context) {
        super(context);
    }

    public Input_View(Context ncontext, AttributeSet attrs) {
        super(ncontext, attrs);
        context = ncontext;
        initView();
    }

    public Input_View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EditText getEt_message() {
        return et_message;
    }


    /**
     * Null until setInputincident is called; while it is null, the send button does nothing at
     * all.
     */
    private Inputincident inputincident;

    public void setInputincident(Inputincident inputincident) {
        this.inputincident = inputincident;
    }

    //输入完成回调接口
    public interface Inputincident {
        public void finishInput(String s);
    }

    public void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.custom_input_view, this);
        ll_Emoji = (RelativeLayout) findViewById(R.id.ll_Emoji);
        // 删除Emoji按钮
        bt_delete_emoji = (Button) findViewById(R.id.bt_delete_emoji);
        bt_delete_emoji.setOnClickListener(this);
        // 打开Emoji按钮
        bt_cut_Emoji = (ImageView) findViewById(R.id.bt_cut_Emoji);
        bt_cut_Emoji.setOnClickListener(this);
        // 点击发送按钮
        bt_Issue = (Button) findViewById(R.id.bt_Issue);
        bt_Issue.setOnClickListener(this);
        // 输入控件
        et_message = (EditText) findViewById(R.id.et_message);
        et_message.setOnClickListener(this);
        //Emoji列表框
        recyc_Emoji = (RecyclerView) findViewById(R.id.recyc_Emoji);
        // Seven fixed columns, with rows added vertically as the 99 emoji fill them.
        StaggeredGridLayoutManager layoutManager_fenlei = new StaggeredGridLayoutManager(7, StaggeredGridLayoutManager.VERTICAL);
        recyc_Emoji.setLayoutManager(layoutManager_fenlei);
        Adapter_Emoji adapter_emoji = new Adapter_Emoji(context);
        recyc_Emoji.setAdapter(adapter_emoji);

        // 监听edit输入框的事件
        et_message.addTextChangedListener(new TextWatcher() {

            // 编辑框内容改变之前执行
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // 内容变化时执行
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 如果edit内容不为空，显示发表按钮
                if (!TextUtils.isEmpty(s)) {
                    // GONE rather than INVISIBLE, so the button gives up its space while the field
                    // is empty.
                    bt_Issue.setVisibility(View.VISIBLE);
                } else {
                    // 隐藏发表按钮
                    bt_Issue.setVisibility(View.GONE);
                }
            }

            // 内容变化之后执行
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //监听edittext的获取焦点事件or edit框获取焦点回调
        et_message.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the field gains focus the keyboard is coming up, so the panel is closed to
                // keep both from showing at once.
                if (hasFocus == true) {
                    if (ll_Emoji.getVisibility() == View.VISIBLE) {
                        //显示软键盘，隐藏表情键盘
                        ll_Emoji.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_delete_emoji:
                //模拟一次键盘事件，删除当前文字或表情，这里的键盘事件是删除键
                int keyCode = KeyEvent.KEYCODE_DEL;
                KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
                KeyEvent keyEventUp = new KeyEvent(KeyEvent.ACTION_UP, keyCode);

                // Sending both down and up to the EditText makes it delete the character or
                // selection before the cursor, as a real Delete key would.
                et_message.onKeyDown(keyCode, keyEventDown);
                et_message.onKeyUp(keyCode, keyEventUp);
                break;
            case R.id.et_message:
                // 点击输入框，自动隐藏Emoji表情键盘内容
                ll_Emoji.setVisibility(View.GONE);
                break;
            // 打开Emoji表情键盘
            case R.id.bt_cut_Emoji:

                CutEmoji();
                break;
            case R.id.bt_Issue: {
                if (inputincident != null) {
                    // Concatenating with "" turns the Editable into a plain String for the
                    // callback.
                    inputincident.finishInput("" + et_message.getText());

                    // Casts context to Activity, so this view must be inflated with an Activity
                    // context.
                    hideInput((Activity) context);
                    ll_Emoji.setVisibility(View.GONE);
                    // Clearing the text fires the TextWatcher, which hides the send button again.
                    et_message.setText("");
                }

            }
            break;
        }
    }

    // 切换Emoji表情框与键盘
    public void CutEmoji() {
        // 显示键盘
        if (showEmoji) {
            // Panel mode is active, so this branch switches back: it restores the emoji icon and
            // focuses the field to raise the keyboard. That focus also triggers the focus
            // listener, which hides the panel.
            bt_cut_Emoji.setImageResource(R.drawable.bt_emoji);
            showInput(et_message);
            ll_Emoji.setVisibility(View.GONE);
        } else {
            bt_cut_Emoji.setImageResource(R.drawable.bt_emoji_key);
            // The keyboard is asked to hide first; hintEmoji shows the panel only after its delay.
            hideInput((Activity) context);
            hintEmoji();
        }

        // Flipped after either branch, so successive calls alternate panel, keyboard, panel.
        showEmoji = !showEmoji;
    }

    // Emoji列表适配器
    public class Adapter_Emoji extends RecyclerView.Adapter {

        private int ImageWidth = 0;
        private String[] EmojiArr;
        private Context context;

        public Adapter_Emoji(Context mContext) {
            context = mContext;
            // Raw pixels, applied to both width and height of each emoji image, so every cell is a
            // 90 by 90 pixel square.
            ImageWidth = 90;
            String Emoji = "emoji_1,emoji_2,emoji_3,emoji_4,emoji_5,emoji_6,emoji_7,emoji_8,emoji_9,emoji_10,emoji_11,emoji_12,emoji_13,emoji_14,emoji_15,emoji_16,emoji_17,emoji_18,emoji_19,emoji_20,emoji_21,emoji_22,emoji_23,emoji_24,emoji_25,emoji_26,emoji_27,emoji_28,emoji_29,emoji_30,emoji_31,emoji_32,emoji_33,emoji_34,emoji_35,emoji_36,emoji_37,emoji_38,emoji_39,emoji_40,emoji_41,emoji_42,emoji_43,emoji_44,emoji_45,emoji_46,emoji_47,emoji_48,emoji_49,emoji_50,emoji_51,emoji_52,emoji_53,emoji_54,emoji_55,emoji_56,emoji_57,emoji_58,emoji_59,emoji_60,emoji_61,emoji_62,emoji_63,emoji_64,emoji_65,emoji_66,emoji_67,emoji_68,emoji_69,emoji_70,emoji_71,emoji_72,emoji_73,emoji_74,emoji_75,emoji_76,emoji_77,emoji_78,emoji_79,emoji_80,emoji_81,emoji_82,emoji_83,emoji_84,emoji_85,emoji_86,emoji_87,emoji_88,emoji_89,emoji_90,emoji_91,emoji_92,emoji_93,emoji_94,emoji_95,emoji_96,emoji_97,emoji_98,emoji_99";
            // Gives 99 names; index i holds "emoji_" followed by i+1, and each name must match a
            // drawable resource name for ReadEmoji to find it.
            EmojiArr = Emoji.split(",");
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            View fruitView;
            ImageView Image_Emoji;

            public ViewHolder(View root) {
                super(root);
                fruitView = root;
                Image_Emoji = (ImageView) root.findViewById(R.id.Image_Emoji);
                // The layout params from the inflated item layout are edited in place, so the size
                // holds without calling setLayoutParams.
                Image_Emoji.getLayoutParams().width = ImageWidth;
                Image_Emoji.getLayoutParams().height = ImageWidth;

            }

            public View getFruitView() {
                return fruitView;
            }

            public ImageView getImage_Emoji() {
                return Image_Emoji;
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_emoji, viewGroup, false);
            final ViewHolder holder = new ViewHolder(view);
            holder.fruitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int n = holder.getAdapterPosition();
                    // Passes the resource name rather than an ID; AddEmoji receives the field to
                    // insert into.
                    Function_Gather.AddEmoji(context, EmojiArr[n], et_message);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            ViewHolder holder = (ViewHolder) viewHolder;

            ImageView imageView = holder.getImage_Emoji();
            // 加载Emoji图片
            ReadEmoji(imageView, position);

        }

        @Override
        public int getItemCount() {
            return EmojiArr.length;
        }

        // 读取Emoji
        public void ReadEmoji(ImageView imageView, int position) {
            try {
                // Looks up the static int field of that name on R.drawable by reflection.
                // get(null) works because the field is static, and parseInt of its string form
                // yields the resource ID. A name with no matching drawable throws, is caught and
                // printed, and leaves the image unchanged.
                Field field = R.drawable.class.getDeclaredField(EmojiArr[position]);
                int resourceId = Integer.parseInt(field.get(null).toString());
                imageView.setImageResource(resourceId);
            } catch (Exception e) {
                e.printStackTrace();

            }

        }

    }

    /**
     * Created with no Looper argument, so it binds to the thread that built the view (the UI
     * thread), and handleMessage can safely touch ll_Emoji. Any message, whatever its contents,
     * shows the panel.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            ll_Emoji.setVisibility(View.VISIBLE);
        }

    };

    // 启动线程，待键盘收起后再显示Emoji表情框
    public void hintEmoji() {
        // 创建一个新线程，100毫秒后再让Emoji显示
        new Thread() {
            public void run() {

                try {
                    // The sleep runs on a worker thread so the UI is not blocked; only the arrival
                    // of the message matters, since it carries no data.
                    Thread.sleep(100);
                    Message msg = Message.obtain();

                    handler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }.start();

    }

    protected void hideInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the window's decor has not been created yet, and then no
        // hide request is made.
        View v = activity.getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public void showInput(EditText et) {
        // Focus must be requested first so that showSoftInput has the focused field to attach the
        // keyboard to.
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

}
