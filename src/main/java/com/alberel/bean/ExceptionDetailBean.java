/*
 * Holds an exception record as a wrapper of a code, a message and one ExceptionData payload, which
 * in turn carries a list of UserExceptionTraceListBean entries. Data moves only through setters
 * and getters: each getter returns the very reference last set, and no method copies, validates or
 * derives a value. Both nested classes are static, so each can be built and filled on its own
 * before being attached with setData or setUserExceptionTraceList. Unset object fields read as
 * null, numbers as zero and flags as false.
 */
package com.alberel.bean;

import java.util.List;

public class ExceptionDetailBean {

    /**
     * code and msg are plain strings with no defaults, and both read as null until set, so a
     * caller testing code must handle null before comparing it.
     */
    private String code;
    private String msg;
    /**
     * This is a single payload object, not a list, and it is null until setData is called.
     */
    private ExceptionData data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored ExceptionData itself, so changes made through the returned object show up
     * in this bean.
     */
    public ExceptionData getData() {
        return data;
    }

    /**
     * Stores the reference given and replaces any earlier payload, so passing null clears it.
     */
    public void setData(ExceptionData data) {
        this.data = data;
    }

    /**
     * Static nested class: it keeps no link to an enclosing ExceptionDetailBean and can be created
     * with new ExceptionDetailBean.ExceptionData().
     */
    public static class ExceptionData  {

        /**
         * The eleven fields from creator to lastEnd2 are typed Object, so they accept any value,
         * and a reader must cast to the type it expects. A wrong cast fails with
         * ClassCastException at the caller, not here.
         */
        private Object creator;
        private Object creatdt;
        private Object modifior;
        private Object modifidt;
        private Object state;
        private Object orders;
        private Object page;
        private Object lastStart;
        private Object lastEnd;
        private Object lastStart2;
        private Object lastEnd2;
        /**
         * Both flags are primitive booleans and read false until set.
         */
        private boolean needInvokeOnCreat;
        private boolean needInvokeOnModify;
        /**
         * exceptionId and transportId are ints and read 0 until set, so a 0 cannot be told apart
         * from a value that was never filled in.
         */
        private int exceptionId;
        /**
         * exceptionTypeCode, exceptionLevel and exceptionStatus are free strings, and this class
         * defines no allowed values for them.
         */
        private String exceptionTypeCode;
        private String exceptionDesc;
        private int transportId;
        /**
         * exceptionEvidenceUrl is stored as text only, and nothing here fetches or checks it.
         */
        private String exceptionEvidenceUrl;
        private String exceptionLevel;
        private String exceptionStatus;
        /**
         * createTime is a long kept as given, and no unit or conversion is applied to it in this
         * class.
         */
        private long createTime;
        /**
         * Holds the trace entries for this exception. The list is null until set, and because the
         * getter hands back the same list, adding to it changes this bean's contents.
         */
        private List<UserExceptionTraceListBean> userExceptionTraceList;

        public Object getCreator() {
            return creator;
        }

        public void setCreator(Object creator) {
            this.creator = creator;
        }

        public Object getCreatdt() {
            return creatdt;
        }

        public void setCreatdt(Object creatdt) {
            this.creatdt = creatdt;
        }

        public Object getModifior() {
            return modifior;
        }

        public void setModifior(Object modifior) {
            this.modifior = modifior;
        }

        public Object getModifidt() {
            return modifidt;
        }

        public void setModifidt(Object modifidt) {
            this.modifidt = modifidt;
        }

        public Object getState() {
            return state;
        }

        public void setState(Object state) {
            this.state = state;
        }

        public Object getOrders() {
            return orders;
        }

        public void setOrders(Object orders) {
            this.orders = orders;
        }

        public Object getPage() {
            return page;
        }

        public void setPage(Object page) {
            this.page = page;
        }

        public Object getLastStart() {
            return lastStart;
        }

        public void setLastStart(Object lastStart) {
            this.lastStart = lastStart;
        }

        public Object getLastEnd() {
            return lastEnd;
        }

        public void setLastEnd(Object lastEnd) {
            this.lastEnd = lastEnd;
        }

        public Object getLastStart2() {
            return lastStart2;
        }

        public void setLastStart2(Object lastStart2) {
            this.lastStart2 = lastStart2;
        }

        public Object getLastEnd2() {
            return lastEnd2;
        }

        public void setLastEnd2(Object lastEnd2) {
            this.lastEnd2 = lastEnd2;
        }

        /**
         * The boolean getters use the is prefix, so JavaBeans-style tools see the properties
         * needInvokeOnCreat and needInvokeOnModify.
         */
        public boolean isNeedInvokeOnCreat() {
            return needInvokeOnCreat;
        }

        public void setNeedInvokeOnCreat(boolean needInvokeOnCreat) {
            this.needInvokeOnCreat = needInvokeOnCreat;
        }

        public boolean isNeedInvokeOnModify() {
            return needInvokeOnModify;
        }

        public void setNeedInvokeOnModify(boolean needInvokeOnModify) {
            this.needInvokeOnModify = needInvokeOnModify;
        }

        public int getExceptionId() {
            return exceptionId;
        }

        public void setExceptionId(int exceptionId) {
            this.exceptionId = exceptionId;
        }

        public String getExceptionTypeCode() {
            return exceptionTypeCode;
        }

        public void setExceptionTypeCode(String exceptionTypeCode) {
            this.exceptionTypeCode = exceptionTypeCode;
        }

        public String getExceptionDesc() {
            return exceptionDesc;
        }

        public void setExceptionDesc(String exceptionDesc) {
            this.exceptionDesc = exceptionDesc;
        }

        public int getTransportId() {
            return transportId;
        }

        public void setTransportId(int transportId) {
            this.transportId = transportId;
        }

        public String getExceptionEvidenceUrl() {
            return exceptionEvidenceUrl;
        }

        public void setExceptionEvidenceUrl(String exceptionEvidenceUrl) {
            this.exceptionEvidenceUrl = exceptionEvidenceUrl;
        }

        public String getExceptionLevel() {
            return exceptionLevel;
        }

        public void setExceptionLevel(String exceptionLevel) {
            this.exceptionLevel = exceptionLevel;
        }

        public String getExceptionStatus() {
            return exceptionStatus;
        }

        public void setExceptionStatus(String exceptionStatus) {
            this.exceptionStatus = exceptionStatus;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        /**
         * Returns the stored list reference, which can be null, so iterate only after a null
         * check.
         */
        public List<UserExceptionTraceListBean> getUserExceptionTraceList() {
            return userExceptionTraceList;
        }

        /**
         * Replaces the whole list reference rather than merging the new entries into the old list.
         */
        public void setUserExceptionTraceList(List<UserExceptionTraceListBean> userExceptionTraceList) {
            this.userExceptionTraceList = userExceptionTraceList;
        }

        /**
         * Static nested class for one trace entry. It repeats the eleven Object fields and two
         * flags of ExceptionData and adds its own trace fields.
         */
        public static class UserExceptionTraceListBean {

            private Object creator;
            private Object creatdt;
            private Object modifior;
            private Object modifidt;
            private Object state;
            private Object orders;
            private Object page;
            private Object lastStart;
            private Object lastEnd;
            private Object lastStart2;
            private Object lastEnd2;
            private boolean needInvokeOnCreat;
            private boolean needInvokeOnModify;
            /**
             * exceptionTraceId, exceptionId and traceUserId are ints. Nothing in this class links
             * this exceptionId to the exceptionId of the ExceptionData whose list holds the entry.
             */
            private int exceptionTraceId;
            private int exceptionId;
            private int traceUserId;
            private String exceptionTraceDetail;
            /**
             * The entry holds both an exceptionStatus and an exceptionNewStatus string, each set
             * independently, and no method compares them or updates one from the other.
             */
            private String exceptionStatus;
            private String exceptionNewStatus;
            /**
             * exceptionTraceSupportUrl is kept as text, like exceptionEvidenceUrl on the enclosing
             * type.
             */
            private String exceptionTraceSupportUrl;
            /**
             * Unlike in ExceptionData, transportId and exceptionTypeCode are Object here, so a
             * value taken from an entry needs a cast before it can be used as a number or a
             * string.
             */
            private Object transportId;
            private Object exceptionTypeCode;
            /**
             * This createTime is the entry's own long. It reads 0 until set and is separate from
             * the ExceptionData createTime.
             */
            private long createTime;
            /**
             * multipartFile is an Object slot with no handling in this class: the reference is
             * stored and returned as is.
             */
            private Object multipartFile;

            public Object getCreator() {
                return creator;
            }

            public void setCreator(Object creator) {
                this.creator = creator;
            }

            public Object getCreatdt() {
                return creatdt;
            }

            public void setCreatdt(Object creatdt) {
                this.creatdt = creatdt;
            }

            public Object getModifior() {
                return modifior;
            }

            public void setModifior(Object modifior) {
                this.modifior = modifior;
            }

            public Object getModifidt() {
                return modifidt;
            }

            public void setModifidt(Object modifidt) {
                this.modifidt = modifidt;
            }

            public Object getState() {
                return state;
            }

            public void setState(Object state) {
                this.state = state;
            }

            public Object getOrders() {
                return orders;
            }

            public void setOrders(Object orders) {
                this.orders = orders;
            }

            public Object getPage() {
                return page;
            }

            public void setPage(Object page) {
                this.page = page;
            }

            public Object getLastStart() {
                return lastStart;
            }

            public void setLastStart(Object lastStart) {
                this.lastStart = lastStart;
            }

            public Object getLastEnd() {
                return lastEnd;
            }

            public void setLastEnd(Object lastEnd) {
                this.lastEnd = lastEnd;
            }

            public Object getLastStart2() {
                return lastStart2;
            }

            public void setLastStart2(Object lastStart2) {
                this.lastStart2 = lastStart2;
            }

            public Object getLastEnd2() {
                return lastEnd2;
            }

            public void setLastEnd2(Object lastEnd2) {
                this.lastEnd2 = lastEnd2;
            }

            /**
             * These are the same is-prefixed boolean accessors as in ExceptionData, and they read
             * false until set.
             */
            public boolean isNeedInvokeOnCreat() {
                return needInvokeOnCreat;
            }

            public void setNeedInvokeOnCreat(boolean needInvokeOnCreat) {
                this.needInvokeOnCreat = needInvokeOnCreat;
            }

            public boolean isNeedInvokeOnModify() {
                return needInvokeOnModify;
            }

            public void setNeedInvokeOnModify(boolean needInvokeOnModify) {
                this.needInvokeOnModify = needInvokeOnModify;
            }

            public int getExceptionTraceId() {
                return exceptionTraceId;
            }

            public void setExceptionTraceId(int exceptionTraceId) {
                this.exceptionTraceId = exceptionTraceId;
            }

            public int getExceptionId() {
                return exceptionId;
            }

            public void setExceptionId(int exceptionId) {
                this.exceptionId = exceptionId;
            }

            public int getTraceUserId() {
                return traceUserId;
            }

            public void setTraceUserId(int traceUserId) {
                this.traceUserId = traceUserId;
            }

            public String getExceptionTraceDetail() {
                return exceptionTraceDetail;
            }

            public void setExceptionTraceDetail(String exceptionTraceDetail) {
                this.exceptionTraceDetail = exceptionTraceDetail;
            }

            public String getExceptionStatus() {
                return exceptionStatus;
            }

            public void setExceptionStatus(String exceptionStatus) {
                this.exceptionStatus = exceptionStatus;
            }

            public String getExceptionNewStatus() {
                return exceptionNewStatus;
            }

            public void setExceptionNewStatus(String exceptionNewStatus) {
                this.exceptionNewStatus = exceptionNewStatus;
            }

            public String getExceptionTraceSupportUrl() {
                return exceptionTraceSupportUrl;
            }

            public void setExceptionTraceSupportUrl(String exceptionTraceSupportUrl) {
                this.exceptionTraceSupportUrl = exceptionTraceSupportUrl;
            }

            /**
             * Returns the untyped transportId, so the call site must cast it to the type it
             * expects.
             */
            public Object getTransportId() {
                return transportId;
            }

            public void setTransportId(Object transportId) {
                this.transportId = transportId;
            }

            public Object getExceptionTypeCode() {
                return exceptionTypeCode;
            }

            public void setExceptionTypeCode(Object exceptionTypeCode) {
                this.exceptionTypeCode = exceptionTypeCode;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public Object getMultipartFile() {
                return multipartFile;
            }

            /**
             * Stores the reference given with no type check, so any object or null is accepted.
             */
            public void setMultipartFile(Object multipartFile) {
                this.multipartFile = multipartFile;
            }
        }
    }
}
