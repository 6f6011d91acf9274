/*
 * Edits the signed-in user's profile: nickname, signature, gender, birthday with its derived
 * constellation, and avatar. setViewData wires the listeners, fills the fields from cached user
 * info through bindUserInfo, then asks the view model for the home page model, which
 * observeLiveData writes into the birthday, constellation and tvCheck views. Each editor sets one
 * of five change flags, and updateSaveButton enables the save button while any flag is set. On
 * save the nickname is validated, and each field sends either the edited widget value or the value
 * loaded earlier. A picked avatar uploads at once, and a false upload result restores the cached
 * avatar.
 */
package com.galmeto.moudule.user.edit

import android.Manifest
import android.arch.lifecycle.Observer
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.PermissionChecker
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import cn.qqtheme.framework.picker.DatePicker

import com.alibaba.android.arouter.facade.annotation.Route
import com.jaredrummler.materialspinner.MaterialSpinner
import com.pince.imageloader.ImageLoader
import com.pince.imagepicker.ImagePickCallback
import com.pince.imagepicker.PicPickHelper
import com.pince.imagepicker.Size
import com.pince.logger.LogUtil
import com.pince.toast.ToastUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.ImagePemissionDialog
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.getConstellationStr
import com.galmeto.base.utils.ScreenUtils

import de.hdodenhof.circleimageview.CircleImageView

import java.io.FileInputStream
import java.io.FileNotFoundException
import java.util.Calendar
import java.util.regex.Pattern

import com.galmeto.moudule.user.R

@Route(path = "/userCenter/UserInfoEditActivity")
class UserInfoEditActivity : BaseActivity<UserInfoEditViewModel>() {

    /**
     * Change flags, each computed against cached user info or the loaded home page model;
     * updateSaveButton reads all five, and the save handler uses each one to choose between the
     * widget value and the stored value.
     */
    private var nicknameChanged = false
    private var signChanged = false
    private var birthdayChanged = false
    private var sexChanged = false
    private var constellationChanged = false

    private val avatarPickDialogHelper by lazy {
        PicPickHelper(this@UserInfoEditActivity)
    }
    /**
     * Order matters: spinner positions index this list, so in the selection listener position 0
     * maps to sex code "1" and any other position to "2".
     */
    private val genders = listOf("男", "女")
    /**
     * Built on first use, which is the dismiss-listener setup in setViewData, so the range end is
     * the current day at that moment.
     */
    private val datePicker by lazy {
        val datePicker = DatePicker(this@UserInfoEditActivity).apply {
            val calendar = Calendar.getInstance()

            setTopLineColor(Color.parseColor("#ff4444"))
            u(Color.parseColor("#FD9A9A"))
            v(Color.parseColor("#ff4444"))
            n(Color.parseColor("#5b5b5b"))
            setSubmitTextColor(Color.parseColor("#ff4444"))
            setCancelTextColor(Color.parseColor("#9b9b9b"))

            setCanLoop(true)
            setUseWeight(true)
            setTopPadding(ScreenUtils.dip2px(this@UserInfoEditActivity, 5f))
            // Calendar.MONTH is zero-based, hence the +1: March comes back from Calendar as 2 and
            // is passed as 3.
            setRangeEnd(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
            setRangeStart(1900, 1, 1)
            setSelectedItem(2000, 1, 1)
            setResetWhileWheel(false)

            setOnDatePickListener(object : DatePicker.OnYearMonthDayPickListener {
                override fun onDatePicked(year: String, month: String, day: String) {
                    Toast.makeText(this@UserInfoEditActivity, "$year-$month-$day", Toast.LENGTH_SHORT).show()
                }
            })
            setOnDatePickListener(DatePickListener(this))
            // After a pick, shows the date as year-month-day, marks the birthday changed only if
            // it differs from the loaded age string, and recomputes the constellation from month
            // and day, always flagging it as changed.
            setOnDatePickListener(object : DatePicker.OnYearMonthDayPickListener {
                override fun onDatePicked(year: String, month: String, day: String) {
                    val age = "$year-$month-$day"
                    findViewById<MaterialSpinner>(R.id.spinerBirthday).text = age
                    // If the home page model has not loaded yet, homePageModel?.age is null, so
                    // any picked date counts as changed.
                    birthdayChanged = age != homePageModel?.age
                    val constellation = getConstellationStr(month, day)
                    findViewById<TextView>(R.id.spinnerConstellation).text = constellation
                    constellationChanged = true
                    updateSaveButton()
                }
            })
        }
        datePicker
    }

    private var homePageModel: UserHomePageModel? = null

    /**
     * Shared by both text fields, so any edit re-evaluates both flags; an empty field counts as
     * unchanged, so clearing a field can never enable saving by itself.
     */
    private val mWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            val nickName = findViewById<EditText>(R.id.etName).text.toString()
            val sign = findViewById<EditText>(R.id.etSign).text.toString()
            nicknameChanged = !TextUtils.isEmpty(nickName) && nickName != UserInfoManager.getUserInfo()?.nickname
            signChanged = !TextUtils.isEmpty(sign) && sign != UserInfoManager.getUserInfo()?.sign
            updateSaveButton()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {


        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {


        }

    }

    /**
     * Called by every editor after it updates its flag; the button stays disabled until at least
     * one flag is true.
     */
    private fun updateSaveButton() {

        findViewById<Button>(R.id.btOk)
            .isEnabled = (nicknameChanged || signChanged || birthdayChanged || sexChanged || constellationChanged)


    }

    /**
     * Fills the form from cached user info only; birthday and constellation wait for the home page
     * model in observeLiveData.
     */
    private fun bindUserInfo() {
        findViewById<MaterialSpinner>(R.id.spinerBirthday).apply {
            hint = getString(R.string.birthday)
        }

        val userInfo = UserInfoManager.getUserInfo()
        userInfo?.let {
            ImageLoader.with(this)
                .placeholder(R.drawable.profile_btn_upload_photo_n)
                .error(R.drawable.profile_btn_upload_photo_n)
                .load(userInfo.avatar)
                .into(findViewById(R.id.ivEditAvatar))
            findViewById<EditText>(R.id.etName).setText(userInfo.nickname)
            // Maps the stored code to a list label: "1" gives the first label, "2" the second, and
            // any other value, null included, falls back to the first.
            val sex = if ("1" == userInfo.sex) "男" else {
                if ("2" == userInfo.sex)
                    "女"
                else
                    "男"
            }
            findViewById<MaterialSpinner>(R.id.spinnerSex)
                .setTextColor(Color.parseColor("#5b5b5b"))
            findViewById<MaterialSpinner>(R.id.spinnerSex)
                .text = sex
            findViewById<EditText>(R.id.etSign)
                .setText(userInfo.sign)

        }
    }

    override fun observeLiveData() {
        viewModel.homePageLiveData.observe(this, Observer {
            it?.let {
                homePageModel = it
                // The constellation shown here is only provisional, because a well-formed age
                // below overwrites it.
                it.constellation?.run {
                    if (!TextUtils.isEmpty(it.constellation))
                        findViewById<TextView>(R.id.spinnerConstellation)
                            .apply {
                                setTextColor(Color.parseColor("#5b5b5b"))
                                text = it.constellation
                            }
                }
                it.age?.run {
                    if (!TextUtils.isEmpty(it.age)) {
                        findViewById<MaterialSpinner>(R.id.spinerBirthday)
                            .apply {
                                setTextColor(Color.parseColor("#5b5b5b"))
                                text = it.age
                            }
                        // An age string with three dash-separated parts has its constellation
                        // recomputed from parts 1 and 2 (month and day); any other shape leaves
                        // the server constellation in place.
                        val split = it.age.split("-")
                        if (split.size ==3){
                            val constellationStr = getConstellationStr(split[1], split[2])
                            findViewById<TextView>(R.id.spinnerConstellation)
                                .text = constellationStr
                        }
                    }
                }
                // The notice is visible only for the current user's own model with is_check true,
                // and that visibility later blocks avatar editing in the click handler.
                if (it.uid == UserInfoManager.getUserId() && it.is_check == true)
                    findViewById<TextView>(R.id.tvCheck)
                        .visibility = View.VISIBLE
                else
                    findViewById<TextView>(R.id.tvCheck)
                        .visibility = View.GONE

            }
        })
        // A false result reloads the cached avatar, replacing the preview that was set when the
        // image was picked; true or null leaves the preview unchanged.
        viewModel.uploadAvatarLiveData.observe(this, Observer {
            it?.let {
                if (!it) {
                    val userInfo = UserInfoManager.getUserInfo()
                    ImageLoader.with(this)
                        .placeholder(R.drawable.profile_btn_upload_photo_n)
                        .error(R.drawable.profile_btn_upload_photo_n)
                        .load(userInfo?.avatar)
                        .into(findViewById(R.id.ivEditAvatar))
                }
            }
        })
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_user_info_edit
    }

    /**
     * Wiring must come before bindUserInfo so that the text watcher is already attached when
     * setText fills the fields; the watcher then finds values equal to the cache and leaves both
     * flags false.
     */
    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("编辑资料")
        findViewById<MaterialSpinner>(R.id.spinnerSex).setItems(genders)
        findViewById<MaterialSpinner>(R.id.spinnerSex)
            .setBackgroundResource(R.drawable.bg_input_f9f9f9_6radius)
        findViewById<MaterialSpinner>(R.id.spinerBirthday)
            .setBackgroundResource(R.drawable.bg_input_f9f9f9_6radius)
        findViewById<TextView>(R.id.spinnerConstellation)
            .setBackgroundResource(R.drawable.bg_input_f9f9f9_6radius)
        findViewById<MaterialSpinner>(R.id.spinnerSex).apply {
            setOnItemSelectedListener(object : MaterialSpinner.OnItemSelectedListener<Any> {
                override fun onItemSelected(spinner: MaterialSpinner, position: Int, id: Long, item: Any) {
                    // sex is stored as "1" (male) / "2" (female)
                    val sex = if (genders[position] == "男") "1" else "2"
                    sexChanged = sex != UserInfoManager.getUserInfo()?.sex
                    updateSaveButton()
                }
            })
        }
        findViewById<MaterialSpinner>(R.id.spinerBirthday).apply {
            setOnClickListener {
                // Clicking the birthday field toggles the picker instead of reopening it.
                if (datePicker.isShowing())
                    datePicker.dismiss()
                else
                    datePicker.show()
            }
        }

        // Collapses the spinner's arrow state whenever the picker closes, whether by submit or
        // cancel.
        datePicker.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface?) {
                findViewById<MaterialSpinner>(R.id.spinerBirthday).collapse()
            }

        })

        findViewById<EditText>(R.id.etName).addTextChangedListener(mWatcher)
        findViewById<EditText>(R.id.etSign).addTextChangedListener(mWatcher)
        findViewById<CircleImageView>(R.id.ivEditAvatar).setOnClickListener {
            // There are three outcomes: a tip dialog while the tvCheck notice is shown, the image
            // picker when both camera and storage permissions are granted, otherwise the
            // permission dialog.
            if (findViewById<TextView>(R.id.tvCheck).visibility==View.VISIBLE){
                CommonTipDialog.TipBuild()
                    .setContent(getString(R.string.tip_avatar_ischeck))
                    .isNeedCancelBtn(false)
                    .build().show(supportFM)
            }else if (PermissionChecker.checkSelfPermission(this@UserInfoEditActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                PermissionChecker.checkSelfPermission(this@UserInfoEditActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            ) {
                avatarPickDialogHelper.pickImage(Size.Cover,object :ImagePickCallback{
                    override fun onImagePicked(path: String?) {
                        path?.let {
                            // Decoded only for the local preview; it is null if the file is
                            // missing or cannot be decoded.
                            val bytes = decodeAvatarBitmap(path)
                            findViewById<CircleImageView>(R.id.ivEditAvatar)
                                .setImageResource(R.drawable.default_circle_small)
                            findViewById<CircleImageView>(R.id.ivEditAvatar)
                                .setImageBitmap(bytes)
                           // The upload takes the file path, not the decoded bitmap.
                           viewModel.uploadAvatar(it)
                        }
                    }

                })

            } else {
                ImagePemissionDialog().show(supportFragmentManager)

            }
        }
        findViewById<Button>(R.id.btOk).setOnClickListener {
            // Validation always runs on the current nickname text, even if the nickname flag is
            // false.
            if (validateNickname(findViewById<EditText>(R.id.etName).text.toString())) {
                // Unchanged fields fall back to cached or loaded values and then to an empty
                // string, so every argument is non-null.
                viewModel.updateProfile(
                    nickname = if (nicknameChanged) findViewById<EditText>(R.id.etName).text.toString() else UserInfoManager.getUserInfo()?.nickname ?: "",
                    age = if (birthdayChanged) findViewById<MaterialSpinner>(R.id.spinerBirthday).text.toString() else homePageModel?.age ?: "",
                    sign = if (signChanged) findViewById<EditText>(R.id.etSign).text.toString() else UserInfoManager.getUserInfo()?.sign ?: "",
                    sex = if (sexChanged) findViewById<MaterialSpinner>(R.id.spinnerSex).text.toString() else homePageModel?.sex ?: "",
                    constellation = if (constellationChanged) findViewById<TextView>(R.id.spinnerConstellation).text.toString() else homePageModel?.constellation ?: ""
                )
            }

        }
        bindUserInfo()
        viewModel.loadHomePage(UserInfoManager.getUserId())
    }

    /**
     * The use block closes the stream even when decoding throws; only a missing file is caught
     * here.
     */
    private fun decodeAvatarBitmap(path: String): Bitmap? {
        var bytes: Bitmap? = null
        try {
            bytes = FileInputStream(path).use { BitmapFactory.decodeStream(it) }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        return bytes
    }

    /**
     * Returns false and shows a toast on the first rule broken; an empty string passes both
     * checks.
     */
    fun validateNickname(msg: String): Boolean {
        // Matches any run of characters outside ASCII letters, digits and the U+4E00–U+9FA5 range,
        // so a single space or symbol rejects the name.
        val on = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5]+").matcher(msg)
        if (on.find()){
            ToastUtil.show(this, "昵称只能使用字母数字中文")
            return false
        }

        // Counts UTF-8 bytes, not characters: 20 ASCII letters is exactly 20 and passes, while 7
        // characters from the allowed CJK range take 3 bytes each, 21 in total, and are rejected.
        val length = msg.toByteArray().size
        LogUtil.d("msg.toByteArray().size$length")

        if (length > 20) {
            ToastUtil.show(this, "昵称不能超过10个字哦")
            return false
        }
        return true
    }


}
