/*
 * Screen for the user's family membership, chosen from the cached user info. With a family name it
 * shows the joined panel and that name. Otherwise it shows the join panel, where a non-empty code
 * enables OK and a click passes the code to FamilyViewModel.joinFamily.
 */
package com.galmeto.moudule.user.family

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.BaseActivity
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.activity_my_family_actvity.*

@Route(path = "/userCenter/MyFamily")
class MyFamilyActivity : BaseActivity<FamilyViewModel>() {
    override fun requestLayoutId(): Int {
        return R.layout.activity_my_family_actvity
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("我的家族")
        val familyname = UserInfoManager.getUserInfo()?.familyname
        // A null user info and an empty family name both count as not joined.
        val joined = !TextUtils.isEmpty(familyname)
        // The two panels get opposite visibility, so exactly one of them is shown.
        clToJoin.visibility = if (joined) View.GONE else View.VISIBLE
        clJoined.visibility = if (!joined) View.GONE else View.VISIBLE
        familyname?.let {  tvJoined.text = it }
        etJoinCode.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable) {
                // Keeps OK disabled whenever the field has been cleared, so a click cannot send an
                // empty code after that.
                btOK.isEnabled = s.isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })

        btOK.setOnClickListener{
            // The code is sent exactly as typed, without trimming.
            val s = etJoinCode.text.toString()
            viewModel.joinFamily(s)
        }

    }

    override fun observeLiveData() {
    }

}
