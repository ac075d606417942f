/*
 * Hosts a three-page pager (recommend, find, my) driven by three radio buttons. Clicking a button
 * selects a page, and each page change updates the title and shows or hides the action bar. During
 * initialization it records whether the active network is mobile in preferences. It also starts a
 * background thread that downloads two JSON files from ServerApi.FILE_HOST and writes them into
 * the "rihao" and "rihao1" folders on external storage, replacing what was there. Back must be
 * pressed twice within 2500 ms to exit the app.
 */
package com.bellevex.rihaoar.module.main;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.Bind;

import com.zenlenix.utils.AppManager;
import com.zenlenix.utils.PreferencesUtils;
import com.zenlenix.widget.pager.NoSlidingViewPager;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.bellevex.rihaoar.R;
import com.bellevex.rihaoar.adapter.MyPageAdapter;
import com.bellevex.rihaoar.base.BaseActivity;
import com.bellevex.rihaoar.module.find.FindFragment;
import com.bellevex.rihaoar.module.my.MyFragment;
import com.bellevex.rihaoar.module.player.IoUtils;
import com.bellevex.rihaoar.module.recommend.RecommendFragment;
import com.bellevex.rihaoar.network.ServerApi;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    public static final int NETTYPE_WIFI = 0x01;

    /**
     * Bound to the same id as viewPager, so after binding both fields point to one view;
     * initialization uses both.
     */
    @Bind(R.id.main_view_pager)
    NoSlidingViewPager mViewPager;

    @Bind(R.id.btn_main_recommend)
    RadioButton mTabRecommend;
    @Bind(R.id.btn_main_find)
    RadioButton mTabFind;
    @Bind(R.id.btn_main_my)
    RadioButton mTabMy;

    private RecommendFragment recommendFragment;
    private FindFragment findFragment;
    private MyFragment myFragment;
    private MyPageAdapter myPageAdapter;

    private long mQuitTime;     // 双击退出
    private NoSlidingViewPager viewPager;
    /**
     * Starts false. Set by getNetworkType and saved to preferences.
     */
    private boolean isMobileNetwork;
    private boolean isTrue=false;

    private DownloadManager mDownloadManager= DownloadService.getDownloadManager();
    private DownloadManager mDownloadManager1= DownloadService.getDownloadManager();
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void findViews() {
        viewPager = (NoSlidingViewPager) findViewById(R.id.main_view_pager);
    }

    /**
     * 判断网络情况
     * @return false：表示无网络   true：表示网络可用
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and the method then
        // returns false.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    /**
     * 获取当前网络类型，并保存是否为移动网络
     */
    public void getNetworkType() {
        Intent intent = new Intent();
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network, nothing is saved, so the stored preference keeps its old value.
        if (networkInfo != null){
            int nType = networkInfo.getType();
            // Mobile sets true and Wi-Fi sets false. Any other type shows a toast and saves
            // whatever isMobileNetwork already held, which is false on the first call.
            if(nType == ConnectivityManager.TYPE_MOBILE){
                networkInfo.getExtraInfo();
                isMobileNetwork=true;
                intent.putExtra("network",isMobileNetwork);
            }
            else if(nType == ConnectivityManager.TYPE_WIFI){
                isMobileNetwork=false;
                intent.putExtra("network",isMobileNetwork);
            }else
            {
                Toast.makeText(this,"无连接", Toast.LENGTH_SHORT).show();

            }

            // Stored in the "user" preferences under the key "bluestick".
            PreferencesUtils.getInstance(this, "user").putBoolean("bluestick", isMobileNetwork).apply();

        }
    }







    /**
     * Copies the stream one byte at a time until read() returns -1; an empty stream gives a
     * zero-length array. The input stream is left open, and the caller closes it.
     */
    private byte[] InputStreamToByte(InputStream is) throws IOException {
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int ch;
        while ((ch = is.read()) != -1) {
            bytestream.write(ch);
        }
        byte bytes[] = bytestream.toByteArray();
        bytestream.close();
        return bytes;
    }

    @Override
    protected void initialization() {
        findFragment = new FindFragment();
        myFragment = new MyFragment();
        recommendFragment =new RecommendFragment();
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(recommendFragment);
        fragmentList.add(findFragment);
        fragmentList.add(myFragment);
        FragmentManager fm = getSupportFragmentManager();
        myPageAdapter = new MyPageAdapter(fm, fragmentList);
        viewPager.setAdapter(myPageAdapter);
        // With three pages, any limit of 2 or more keeps all three fragments alive while switching
        // tabs.
        mViewPager.setOffscreenPageLimit(3);

            isNetworkConnected();
            getNetworkType();




        // Runs on its own thread because Android throws if network I/O runs on the main thread.
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    URL url=new URL(ServerApi.FILE_HOST + "ARGunGame.json");
                    URL url1=new URL(ServerApi.FILE_HOST + "SuperAR.json");
                    InputStream is= url.openStream();
                    InputStream iss= url1.openStream();
                    // new String decodes with the platform's default charset.
                    String superArJson=new String(InputStreamToByte(iss));
                    final String gunGameJson=new String(InputStreamToByte(is));
                    IoUtils.close(iss, is);
                    String state = Environment.getExternalStorageState();
                    if (state.equals(Environment.MEDIA_MOUNTED)) {
                        File file = new File(Environment.getExternalStorageDirectory(), "rihao");
                        File file1 = new File(Environment.getExternalStorageDirectory(), "rihao1");
                        // Only the "rihao" folder decides the branch; "rihao1" is created with it.
                        // The folders are new, so both files start empty even though
                        // ARGunGame.json is opened in append mode.
                        if (!file.exists()) {
                            file.mkdir();
                            file1.mkdir();
                        final File file2 = new File (file,"ARGunGame.json");
                        final File file11= new File (file1,"SuperAR.json");
                            try {
                                FileWriter fileWriter = new FileWriter(file2, true);
                                BufferedWriter writer = new BufferedWriter(fileWriter);
                                writer.write(gunGameJson);
                                writer.flush();
                                IoUtils.close(writer, fileWriter);
                                FileWriter fileWriter1 = new FileWriter(file11);
                                BufferedWriter writer1 = new BufferedWriter(fileWriter1);
                                writer1.write(superArJson);
                                writer1.flush();
                                IoUtils.close(writer1, fileWriter1);

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {

                            //删除文件(程序中)
                            deleteDir(paths);
                            // In this branch both folders, with their contents, are deleted
                            // through paths and paths1 and then recreated. Each append-mode writer
                            // therefore starts on an empty file, and the old JSON is replaced.
                            final File file2 = new File(Environment.getExternalStorageDirectory(), "rihao");
                            file2.mkdir();
                            final File file21= new File(file2,"ARGunGame.json");
                            deleteDir(paths1);
                            final File file3 = new File(Environment.getExternalStorageDirectory(), "rihao1");
                            file3.mkdir();
                            final File file31= new File(file3,"SuperAR.json");
                            try {
                                FileWriter fileWriter = new FileWriter(file21, true);
                                BufferedWriter writer = new BufferedWriter(fileWriter);
                                writer.write(gunGameJson);
                                writer.flush();
                                IoUtils.close(writer, fileWriter);
                                FileWriter fileWriter2 = new FileWriter(file31, true);
                                BufferedWriter writer2 = new BufferedWriter(fileWriter2);
                                writer2.write(superArJson);
                                writer2.flush();
                                IoUtils.close(writer2, fileWriter2);

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any download, storage or write failure is printed and dropped, and the user
                    // sees nothing.
                    e.printStackTrace();
                }
            }
        }.start();


        // Sets the title for page 0, which is shown first, since onPageSelected only runs on later
        // changes.
        setupToolbar(getString(R.string.main_recommend), 0);
    }
    public static void deleteDir(String pPath) {
        File dir = new File(pPath);
        deleteDirWihtFile(dir);
    }
    public static void deleteDirWihtFile(File dir) {
        // Returns without doing anything for null, missing or non-directory input.
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        // Deletes files, recurses into subfolders, and deletes the folder itself last, because
        // File.delete fails on a folder that still has contents.
        for (File file:dir.listFiles()){
            if(file.isFile())
                file.delete(); // 删除所有文件
            else if(file.isDirectory())
                deleteDirWihtFile(file); // 递规的方式删除文件夹
        }
        dir.delete();// 删除目录本身
    }
    /**
     * Filled in when the activity object is built. These are the same two folders the download
     * thread creates.
     */
    String paths=Environment.getExternalStorageDirectory() + "/rihao";
    String paths1=Environment.getExternalStorageDirectory() + "/rihao1";
    @Override
    protected void bindEvent() {
        // The tab buttons are assigned only by the view binder, so binding must happen before this
        // runs.
        mTabRecommend.setOnClickListener(this);
        mTabFind.setOnClickListener(this);
        mTabMy.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // getSupportActionBar may return null. Pages 0 and 1 set their title and show the
                // bar. Page 2 hides it and leaves the title unchanged.
                ActionBar actionBar = getSupportActionBar();
                switch (position) {
                    case 0:
                        setAppBarTitle(getString(R.string.main_recommend));
                        if (actionBar != null) {
                            actionBar.show();
                        }
                        break;
                    case 1:
                        setAppBarTitle(getString(R.string.main_find));
                        if (actionBar != null) {
                            actionBar.show();
                        }
                        break;
                    case 2:
                        if (actionBar != null) {
                            actionBar.hide();
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void doMoreInOnCreate() {

    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // mQuitTime starts at 0, so the first press always shows the toast. For example, a press
        // at 10000 ms followed by one at 12000 ms differs by 2000, which is under 2500, so the app
        // exits. A second press at 13000 ms instead shows the toast again and resets the timer.
        if (currentTime - mQuitTime < 2500) {
            AppManager.getInstance().exit();
        } else {
            showToast(getString(R.string.press_again_to_exit));
            mQuitTime = currentTime;
        }
    }

    @Override
    public void onClick(View v) {
        // Each button selects its page index; the page-change listener then updates the title and
        // action bar.
        switch (v.getId()) {
            case R.id.btn_main_recommend:
                viewPager.setCurrentItem(0);
                break;
            case R.id.btn_main_find:
                viewPager.setCurrentItem(1);
                break;
            case R.id.btn_main_my:
                viewPager.setCurrentItem(2);
                break;
        }
    }
}
