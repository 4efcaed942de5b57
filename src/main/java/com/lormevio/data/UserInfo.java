package com.lormevio.data;

public class UserInfo {

}
