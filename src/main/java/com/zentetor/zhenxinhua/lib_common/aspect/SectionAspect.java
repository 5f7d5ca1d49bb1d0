/*
 * Intercepts execution of methods annotated with CheckNet, CheckLogin, CheckPermission or
 * CheckPermissionNoIntercept through AspectJ around advice. The two permission pointcuts also bind
 * the annotation instance to the advice parameter, so its value() list reaches the advice. The
 * login check is synchronous and returns the method's own result. The permission advice starts an
 * RxPermissions request and runs the original method later, inside the subscriber, so that
 * method's return value is dropped and the advice returns at once.
 */
package com.zentetor.zhenxinhua.lib_common.aspect;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Method;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class SectionAspect {

    /**
     * 检测网络
     */
    @Pointcut("execution(@com.zentetor.zhenxinhua.lib_common.aspect.CheckNet * *(..))")
    public void checkNetBehavior() {

    }

    /**
     * 检测登录
     */
    @Pointcut("execution(@com.zentetor.zhenxinhua.lib_common.aspect.CheckLogin * *(..))")
    public void checkLoginBehavior() {

    }

    /**
     * 方法切入点
     */
    @Pointcut("execution(@com.zentetor.zhenxinhua.lib_common.aspect.CheckPermission * *(..)) && @annotation(permission)")
    public void checkPermissionBehavior(CheckPermission permission) {

    }

    /**
     * 方法切入点
     */
    @Pointcut("execution(@com.zentetor.zhenxinhua.lib_common.aspect.CheckPermissionNoIntercept * *(..)) && @annotation(permission)")
    public void CheckPermissionNoInterceptBehavior(CheckPermissionNoIntercept permission) {

    }

    /**
     * 函数执行处理逻辑
     */
    @Around("checkNetBehavior()")
    public Object checkNetwork(ProceedingJoinPoint joinPoint) throws Throwable {
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        Method method = signature.getMethod();
        //获取注解里面的内容，和名字
        CheckNet checkNet = method.getAnnotation(CheckNet.class);
        if (checkNet != null) {   //注解不为空
            return joinPoint.proceed();
        } else {
            return joinPoint.proceed();
        }
    }

    /**
     * 函数执行处理逻辑 CheckLogin
     */
    @Around("checkLoginBehavior()")
    public Object checkLogin(final ProceedingJoinPoint joinPoint) throws Throwable {
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        Method method = signature.getMethod();
        //获取注解里面的内容，和名字
        CheckLogin checkLogin = method.getAnnotation(CheckLogin.class);
        if (checkLogin != null) {   //注解不为空
            // A missing key reads as null, and TextUtils.isEmpty treats null and "" alike, so
            // either one counts as logged out.
            String userId = SharedPrefUtils.getInstance().getString("user_id", null);
            if (!TextUtils.isEmpty(userId)) {   //已经登录
                return joinPoint.proceed();
            } else {
                // Opens the route registered at /login/index through ARouter and skips the method,
                // so the caller receives null instead of the method's result.
                ARouter.getInstance().build("/login/index").navigation();
                return null;
            }
        } else {
            return joinPoint.proceed();
        }
    }

    /**
     * 动态权限申请，重新对方法进行包装
     *
     * @param joinPoint 切入点
     * @param permission 注解
     */
    @Around("checkPermissionBehavior(permission)")
    public void checkPermission(final ProceedingJoinPoint joinPoint, CheckPermission permission)  {
        // A request is made only when the intercepted object is a FragmentActivity or a support
        // Fragment. For any other object, including a null this in a static method, no request is
        // made and the method does not run.
        String[] permissions = permission.value();
        RxPermissions rxPermissions = null;
        if (joinPoint.getThis() instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) (joinPoint.getThis());
            rxPermissions = new RxPermissions(activity);
        } else if (joinPoint.getThis() instanceof Fragment) {
            Fragment fragment = (Fragment) (joinPoint.getThis());
            rxPermissions = new RxPermissions(fragment);
        }
        if (rxPermissions != null) {
            // request emits true only when every listed permission is granted, so refusing one of
            // several blocks the method. By the time accept runs, this advice has already
            // returned.
            rxPermissions.request(permissions)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) {
                            if (granted) {
                                try {
                                    // Exceptions thrown by the original method are printed here
                                    // and never reach its caller, which has already returned.
                                    joinPoint.proceed(); //执行原方法
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            } else {
                                ToastUtils.getInstance().showToast("拒绝权限无法进行下一步");
                            }
                        }
                    });
        }
    }

    /**
     * 动态权限申请，不拦截结果
     *
     * @param joinPoint 切入点
     * @param permission 注解
     */
    @Around("CheckPermissionNoInterceptBehavior(permission)")
    @SuppressLint("CheckResult")
    public void checkPermissionNoIntercept(final ProceedingJoinPoint joinPoint, CheckPermissionNoIntercept permission)  {
        // Uses the same host rule as checkPermission: only a FragmentActivity or a support
        // Fragment gets a request.
        String[] permissions = permission.value();
        RxPermissions rxPermissions = null;
        if (joinPoint.getThis() instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) (joinPoint.getThis());
            rxPermissions = new RxPermissions(activity);
        } else if (joinPoint.getThis() instanceof Fragment) {
            Fragment fragment = (Fragment) (joinPoint.getThis());
            rxPermissions = new RxPermissions(fragment);
        }
        if (rxPermissions != null) {
            rxPermissions.request(permissions)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) {
                            // The original method runs whether granted is true or false. The
                            // request only gives the user the chance to grant before it runs.
                            try {
                                joinPoint.proceed(); //执行原方法
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    });
        }
    }
}
