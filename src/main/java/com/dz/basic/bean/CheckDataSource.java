package com.dz.basic.bean;

import java.io.Serializable;

/**
 * 质检报告(GaugingInfo)的数据来源
 */
public class CheckDataSource implements Serializable {

}
