/*
 * Film search screen: a query typed into et_Seek, sent by the search button or the keyboard's
 * search action, is added to a comma-separated history and placed into a URL template from
 * MyAppliction.film_Ini. The request goes out through AppConfig.Okhttp. The reply's leading
 * "try…(" part and trailing ")}catch(e){}" are cut off, then Function_Gather.JieXiAiqiyiJson turns
 * the rest into Film_Class items for adapter_Seek. PopupHint shows a history list built with the
 * activity's handler, and SeekFilm hides it. view_load is visible while a request is pending.
 */
package com.example.qingzhou.Activity;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Adapter.Adapter_FilmSeek_Hint;
import com.example.qingzhou.Adapter.Film_Seek_Adapter;
import com.example.qingzhou.Custom_View.View_Load;
import com.example.qingzhou.DataClass.Film_Class;
import com.example.qingzhou.Function.AppConfig;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;

import java.util.List;

/**
 * 影片搜索页
 */
public class Activity_Film_Seek extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds this activity so the anonymous listener and the handler can pass it to hideInput.
     */
    private Activity activity;
    private ImageView Img_Delete;
    private Button bt_Exit,bt_Seek;
    private EditText et_Seek;
    private RecyclerView recyc_Seek,recyc_Histoy_Seek;
    Film_Seek_Adapter adapter_Seek;
    private View_Load view_load;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_film_seek);
        Function_Gather.SetZhangTai(this);
        activity =this;
        InitView();
    }

    public void   InitView(){
        view_load= (View_Load) findViewById(R.id.view_load);
        // The loader stays hidden until SeekFilm starts a request.
        view_load.setVisibility(View.INVISIBLE);
        recyc_Seek=findViewById(R.id.recyc_Seek);
        recyc_Histoy_Seek=findViewById(R.id.recyc_Histoy_Seek);
        Img_Delete=findViewById(R.id.Img_Delete);
        bt_Exit=findViewById(R.id.bt_Exit);
        bt_Seek=findViewById(R.id.bt_Seek);
        et_Seek=findViewById(R.id.et_Seek);
        bt_Seek.setOnClickListener(this);
        et_Seek.setOnClickListener(this);
        Img_Delete.setOnClickListener(this);
        bt_Exit.setOnClickListener(this);
        et_Seek.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a search, but the listener returns true for every
                // action, so no editor action reaches default handling.
                if (actionId==EditorInfo.IME_ACTION_SEARCH) {
                    et_Seek.clearFocus();
                    hideInput(activity);//隐藏软键盘
                    SeekFilm();
                }
                return true;
            }
        });
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);//线性布局器
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//添加布局方式
        recyc_Histoy_Seek.setLayoutManager(layoutManager);//给recyclerview设置布局器。
        LinearLayoutManager manager_seek = new LinearLayoutManager(getApplicationContext());
        manager_seek.setOrientation(LinearLayoutManager.VERTICAL);//垂直排列
        recyc_Seek.setLayoutManager(manager_seek);
        adapter_Seek=new Film_Seek_Adapter();
        recyc_Seek.setAdapter(adapter_Seek);
        PopupHint();

    }

    /**
     * Handler() with no Looper binds to the thread that creates the activity, so these cases
     * update views on that thread. Any arg1 value not listed is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.arg1) {
                case 100:
                    view_load.setVisibility(View.INVISIBLE);
                    String FilmData = (String) msg.obj;
                    // Strips the same kind of wrapper as SeekFilm's success callback, but this
                    // pattern has no ^ anchor and uses a greedy .* before the "(".
                    String qiancuo =MyAppliction.PPString(FilmData,"try.*\\(");
                    FilmData=FilmData.replace(qiancuo,"");FilmData=FilmData.replace(")}catch(e){}","");
                    List<Film_Class> AllFilm=Function_Gather.JieXiAiqiyiJson(FilmData);
                    adapter_Seek.refresh(AllFilm);
                    hideInput(activity);//隐藏软键盘
                    break;
                case 101:
                    view_load.setVisibility(View.INVISIBLE);
                    Toast.makeText(getApplicationContext(), "没有找到相关影片", Toast.LENGTH_LONG).show();
                    hideInput(activity);//隐藏软键盘
                    break;
                case 105:
                    // For arg1 105, obj is the query text; it is shown in the box and searched
                    // exactly as if typed.
                    String Seek= (String) msg.obj;
                    et_Seek.setText(Seek);
                    SeekFilm();
                    break;
            }
        }
    };

    /**
     * A new hint adapter is built on every call and given the handler so its messages reach
     * handleMessage; the list is made visible again after SeekFilm set it to GONE.
     */
    public void   PopupHint(){//弹出记录
        recyc_Histoy_Seek.setVisibility(View.VISIBLE);
        Adapter_FilmSeek_Hint adapter_filmseek_hint=new Adapter_FilmSeek_Hint(handler,this);
        recyc_Histoy_Seek.setAdapter(adapter_filmseek_hint);
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.bt_Seek:
                SeekFilm(); break;
            case  R.id.bt_Exit:
                finish(); break;
            // Clearing the query also brings the history list back.
            case  R.id.Img_Delete:
                et_Seek.setText("");
                PopupHint();
                break;
            case  R.id.et_Seek:
                PopupHint();
                break;
        }
    }

    /**
     * Shows the loader, hides the history and hands the adapter null before anything else, then
     * saves the query and sends the request.
     */
    public void SeekFilm(){
        view_load.setVisibility(View.VISIBLE);
        recyc_Histoy_Seek.setVisibility(View.GONE);
        adapter_Seek.refresh(null);

        long timec = System.currentTimeMillis();
        String Seek_Content=et_Seek.getText().toString();
        //保存搜索记录
        String Hint=MyAppliction.ReadData(this,"Film_Seek_Hint");
        // Moves the query to the front without duplicates: with "b,a," stored and query "a",
        // removing "a," leaves "b,", and "a,b," is saved.
        Hint=Hint.replace(Seek_Content+",","");
        MyAppliction.SaveData(this,"Film_Seek_Hint",Seek_Content+","+Hint);


        // The template holds the literal tokens 搜索内容 and 时间戳; they become the URI-encoded query (a
        // space becomes %20) and the current time in milliseconds.
        String Seek_Path =MyAppliction.film_Ini.getSeek_Path().replace("搜索内容",Uri.encode(Seek_Content)).replace("时间戳",""+timec);
        AppConfig.Okhttp(Seek_Path, new AppConfig.SaveCall_back() {
            @Override
            public void succeed(final String text,String msg) {
                view_load.setVisibility(View.INVISIBLE);
                // With a reply like try{cb({...})}catch(e){}, the anchored lazy pattern matches
                // "try{cb(", which is removed, and removing the fixed suffix leaves {...} for
                // parsing.
                String qiancuo =MyAppliction.PPString(text,"^try.*?\\(");
                String FilmData=text.replace(qiancuo,"");
                FilmData=FilmData.replace(")}catch(e){}","");
                List<Film_Class> AllFilm=Function_Gather.JieXiAiqiyiJson(FilmData);
                adapter_Seek.refresh(AllFilm);
                // A reply that parses to no films still refreshes the list, then adds a toast.
                if(AllFilm.size()==0)Function_Gather.Toast(getApplicationContext(),"没有找到相关影片");
            }
            @Override
            public void failing(String text) {
                //请求失败
                view_load.setVisibility(View.INVISIBLE);
                Function_Gather.Toast(getApplicationContext(),"没有找到相关影片");
            }
        });

    }
    //隐藏键盘
    protected void hideInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the window's decor view does not exist yet, so the
        // keyboard is hidden only when there is a window token.
        View v = activity.getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
