/*
 * Keeps two name-keyed tables of callbacks and runs an entry by name: one table holds functions
 * that take no arguments, the other holds functions that take two arguments of one type. Each
 * table is created on its first add, so before any add, lookups in it find nothing. Adding under a
 * name already present replaces the earlier function, because HashMap.put overwrites. invoke
 * throws FunctionException for an unknown name, while invokeWithArgs does nothing in that case.
 */
package com.meizu.media.video.base.util.function;

import java.util.HashMap;

import net.sourceforge.jeval.function.FunctionException;

/**
 * function注册表
 */
public class FunctionRegistry {
    private HashMap<String,ParamFunction> paramFunctions;
    private HashMap<String,NoArgFunction> noArgFunctions;

    /**
     * 添加拥有参数的function
     * @param function 参数化function注册类
     * @return FunctionRegistry注册表实例
     */
    public FunctionRegistry addParamFunction(ParamFunction function) {
        if (function != null) {
            if (paramFunctions == null) {
                paramFunctions = new HashMap<String, ParamFunction>(1);
            }
            // A null name is a valid HashMap key, so such a function is still stored and can be
            // found with invoke(null).
            paramFunctions.put(function.name, function);
        }
        return this;
    }

    /**
     * 添加无参数的function
     * @param function 无参数化function注册类
     * @return FunctionRegistry注册表实例
     */
    public FunctionRegistry addNoArgFunction(NoArgFunction function) {
        if (function != null) {
            if (noArgFunctions == null) {
                noArgFunctions = new HashMap<String,NoArgFunction>(1);
            }
            noArgFunctions.put(function.name, function);
        }
        return this;
    }

    /**
     * 执行无参方法
     * @param name 方法名
     * @throws FunctionException 未注册此方法
     */
    public void invoke(String name) throws FunctionException{
        // funcObj stays null both when the table was never created and when the name is absent, so
        // the check below covers both cases. If run() itself throws, that exception propagates
        // before the check.
        NoArgFunction funcObj = null;
        if (noArgFunctions != null) {
            funcObj = noArgFunctions.get(name);
            if (funcObj != null) {
                funcObj.run();
            }
        }
        if (funcObj == null)
            throw new FunctionException("没有此函数");
    }

    /**
     * 执行方法，两个参数
     * @param name 方法名
     * @param param1 参数-1
     * @param param2 参数-2
     * @throws FunctionException 方法异常
     */
    public <Param> void invokeWithArgs(String name, Param param1, Param param2) throws FunctionException{
        if (paramFunctions != null) {
            // The map is raw, so this lookup does not check Param against the type the function
            // was registered with; generic erasure lets any two values through.
            ParamFunction<Param> funcObj = paramFunctions.get(name);
            if (funcObj != null) {
                funcObj.run(param1, param2);
            }
        }
    }

    public static abstract class BaseFunction {

        /**
         * Public and mutable, but the map key is copied at add time, so renaming a function after
         * it is registered does not move its entry.
         */
        public String name;

        public BaseFunction(String name) {
            this.name = name;
        }
    }

    public abstract static class NoArgFunction extends BaseFunction {

        public NoArgFunction(String name) {
            super(name);
        }

        public abstract void run();
    }

    public abstract static class ParamFunction<Param> extends BaseFunction {

        public ParamFunction(String name) {
            super(name);
        }

        public abstract void run(Param param1,Param param2);
    }
}
