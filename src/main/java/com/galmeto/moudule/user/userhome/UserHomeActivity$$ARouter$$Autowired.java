package com.galmeto.moudule.user.userhome;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Fills UserHomeActivity's @Autowired fields from its intent, in the form ARouter's annotation
 * processor writes (no processor runs in this build).
 */
public class UserHomeActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        UserHomeActivity substitute = (UserHomeActivity) target;
        substitute.uid = substitute.getIntent().getIntExtra("uid", substitute.uid);
    }
}
