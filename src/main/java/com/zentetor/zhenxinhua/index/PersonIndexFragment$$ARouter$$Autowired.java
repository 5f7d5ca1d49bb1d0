package com.zentetor.zhenxinhua.index;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zentetor.zhenxinhua.common_server.provider.DynamicListProvider;

public class PersonIndexFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  /**
   * Fills dynamicListProvider by looking it up by type through ARouter. The field is set directly,
   * so it must stay non-private.
   */
  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PersonIndexFragment substitute = (PersonIndexFragment)target;
    substitute.dynamicListProvider = ARouter.getInstance().navigation(DynamicListProvider.class);
  }
}
