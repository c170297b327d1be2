/*
 * Holds one item of a quality-check report as seven Strings: two ids, the checked item, its limit
 * standard, the result, the item verdict and a remark. It has getters, setters and a toString for
 * debugging.
 */
package com.dz.basic.bean;

/** 质检报告的详细条目 **/
public class CheckDetail {

        private String id;
        private String checkNumber;
        private String checkItem;        // 检验项目
        private String limitStand;        // 限定标准
        /**
         * The field is named checks, while its constructor parameter, getter, setter and toString
         * label all say check; a rename must keep them in step.
         */
        private String checks;            // 检验结果
        private String itemResult;        // 项目判定
        private String itemComments;    // 单项备注

        /**
         * Leaves every field null until the setters fill it.
         */
        public CheckDetail() {

        }

        /**
         * Arguments are positional Strings in field order, so the compiler cannot catch two
         * swapped values; the fifth one is stored in checks.
         */
        public CheckDetail(String id, String checkNumber, String checkItem,
                           String limitStand, String check, String itemResult,
                           String itemComments) {
                super();
                this.id = id;
                this.checkNumber = checkNumber;
                this.checkItem = checkItem;
                this.limitStand = limitStand;
                this.checks = check;
                this.itemResult = itemResult;
                this.itemComments = itemComments;
        }

        public String getId() {
                return id;
        }

        public void setId(String id) {
                this.id = id;
        }

        public String getCheckNumber() {
                return checkNumber;
        }

        public void setCheckNumber(String checkNumber) {
                this.checkNumber = checkNumber;
        }

        public String getCheckItem() {
                return checkItem;
        }

        public void setCheckItem(String checkItem) {
                this.checkItem = checkItem;
        }

        public String getLimitStand() {
                return limitStand;
        }

        public void setLimitStand(String limitStand) {
                this.limitStand = limitStand;
        }

        public String getCheck() {
                return checks;
        }

        public void setCheck(String check) {
                this.checks = check;
        }

        public String getItemResult() {
                return itemResult;
        }

        public void setItemResult(String itemResult) {
                this.itemResult = itemResult;
        }

        public String getItemComments() {
                return itemComments;
        }

        public void setItemComments(String itemComments) {
                this.itemComments = itemComments;
        }

        @Override
        public String toString() {
                // Null fields print as "null": with only id "7" set, the output starts
                // "CheckDetail [id=7, checkNumber=null".
                return "CheckDetail [id=" + id + ", checkNumber=" + checkNumber
                        + ", checkItem=" + checkItem + ", limitStand=" + limitStand
                        + ", check=" + checks + ", itemResult=" + itemResult
                        + ", itemComments=" + itemComments + "]";
        }
}
