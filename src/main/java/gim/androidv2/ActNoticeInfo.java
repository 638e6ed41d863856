/*
 * Shows the details of the notice tied to a work order. The mantenId extra goes into
 * NoticeInfoViewModel, which loads the data, and an observer copies each field of the resulting
 * NoticeInfoBL into the text fields bound in bindViews.
 */
package gim.androidv2;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.business_logic.NoticeInfoBL;
import gim.androidv2.viewmodels.NoticeInfoViewModel;

public class ActNoticeInfo extends AppCompatActivity {

    private TextInputEditText numberTxt;
    private TextInputEditText transmitterTxt;
    private TextInputEditText phoneTxt;
    private TextInputEditText emailTxt;
    private TextInputEditText generatorTxt;
    private TextInputEditText locationTxt;
    private TextInputEditText hpNumberTxt;
    private TextInputEditText dateTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features have to be requested before any content is added, so this call comes
        // first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_act_notice_info);

        bindViews();

        NoticeInfoViewModel noticeInfoViewModel = new ViewModelProvider(this).get(NoticeInfoViewModel.class);
        // A missing mantenId key yields 0.
        noticeInfoViewModel.setMantenId(getIntent().getExtras().getInt("mantenId", 0));
        noticeInfoViewModel.getnoticeInfoFromBDD();

        // Null values are skipped, which leaves the fields empty.
        noticeInfoViewModel.getNoticeInfoData().observe(this, noticeInfo -> {
            if (noticeInfo != null){
                loadData(noticeInfo);
            }
        });
    }

    public void bindViews(){
        numberTxt = findViewById(R.id.numberTxt);
        transmitterTxt = findViewById(R.id.transmitterTxt);
        phoneTxt = findViewById(R.id.phoneTxt);
        emailTxt = findViewById(R.id.emailTxt);
        generatorTxt = findViewById(R.id.generatorTxt);
        locationTxt = findViewById(R.id.locationTxt);

        // hpNumberTxt is bound only when Edi_bas_ot_num_hp_aviso equals 1, and loadData repeats
        // the same check before writing to it. Both tests must change together, or the field will
        // be null when it is written.
        if (ValoresGenerales.options.Edi_bas_ot_num_hp_aviso == 1){
            hpNumberTxt = findViewById(R.id.hpNumberTxt);
            TextInputLayout hpLayout = findViewById(R.id.hpNumberLayout);
            hpLayout.setVisibility(View.VISIBLE);
        }

        dateTxt = findViewById(R.id.dateTxt);
    }

    public void loadData(NoticeInfoBL noticeInfo){
        numberTxt.setText(noticeInfo.number);
        transmitterTxt.setText(noticeInfo.transmitter);
        phoneTxt.setText(noticeInfo.phone);
        emailTxt.setText(noticeInfo.email);
        generatorTxt.setText(noticeInfo.generator);
        locationTxt.setText(noticeInfo.location);

        if (ValoresGenerales.options.Edi_bas_ot_num_hp_aviso == 1){
            hpNumberTxt.setText(noticeInfo.hpNumber);
        }

        dateTxt.setText(noticeInfo.noticeDate);
    }
}
