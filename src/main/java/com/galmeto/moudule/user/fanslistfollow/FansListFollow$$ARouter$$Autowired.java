package com.galmeto.moudule.user.fanslistfollow;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Fills FansListFollow's @Autowired fields from its intent, in the form ARouter's annotation
 * processor writes (no processor runs in this build).
 */
public class FansListFollow$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        FansListFollow substitute = (FansListFollow) target;
        substitute.listType = substitute.getIntent().getIntExtra("type", substitute.listType);
        substitute.userId = substitute.getIntent().getIntExtra("uid", substitute.userId);
    }
}
