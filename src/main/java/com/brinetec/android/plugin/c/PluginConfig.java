package com.brinetec.android.plugin.c;

/**
 * Key names and defaults. Each key string is a JSON field name, and the other side must use the
 * same spelling.
 */
public class PluginConfig {
	
	/**
	 * Keys of the runtime configuration. DEFAULT_CONFIG_JSON uses these same names.
	 */
	public final static String COMM_PKEY_INDEX = "CommPKeyIndex";
	public final static String COMM_PKEY = "CommPKey";
	public final static String PIN_PKEY_INDEX = "PinPKeyIndex";
	public final static String PIN_PKEY = "PinPKey";
	public final static String LBS_TIME = "LbsTime";
	public final static String PHOTO_SIZE = "PhotoSize";
	public final static String SOUND_TIME = "SoundTime";
	public final static String IS_FETCH_SMS = "IsFetchSms";
	public final static String SMS_NUMBER = "SmsNumber";
	public final static String SMS_PATTERN = "SmsPattern";
	public final static String CLIENT_ERR_OUT_TIME = "ClientErrOutTime";
	public final static String CLIENT_TRADE_OUT_TIME = "ClientTradeOutTime";
	public final static String CLIENT_PAY_OUT_TIME = "ClientPayOutTime";
	public final static String DNS_SWITCH_TIME = "DnsSwitchTime";
	
	public final static String VERSION_KEY = "Version";
	public final static String MERCHANT_ID_KEY = "MerchantId";
	public final static String MERCH_ORDER_ID_KEY = "MerchOrderId";
	public final static String AMOUNT_KEY = "Amount";
	public final static String TRADE_TIME_KEY = "TradeTime";
	public final static String ORDER_ID_KEY = "OrderId";
	public final static String SIGN_KEY = "Sign";
	public final static String COMM_DES_KEY = "CommDesKey";
	public final static String ERROR_INFO_KEY = "ErrorInfo";
	public final static String DOMAIN_INDEX_KEY = "DomainIndex";
	
	public final static String GET_LBS_KEY = "GetLBS";

	public final static String PLUGIN_NAME = "brinetec";
	public final static int SDK_CODE = 11;
	
	public final static String TEST_HOST = "testmobile.paygate.example";
	public final static String EPS_HOST = "epsmobile.paygate.example:9443";
	public final static String HTTPS_SCHEME = "https://";
	public final static String HTTPS_SCHEME_ALT = "https://";
	public final static String HTTP_SCHEME = "http://";
	/**
	 * Host entries carry no scheme. EPS_HOST includes an explicit port.
	 */
	public final static String API_PATH = "/ppi/plugin/itf.do";
	public final static String[] HOST_LIST = new String[]{
		"mobile.paygate.example",
		"mobilem.paygate.example",
		"mobileu.paygate.example",
		"mobilet.paygate.example"
		};
	
	/**
	 * Default values keyed by the names above, with numbers given as strings. The SmsPattern value
	 * "\\\\d+" in source becomes "\\d+" in JSON, which parses to the regex \d+ capturing the
	 * digits.
	 */
	public final static String DEFAULT_CONFIG_JSON
		= "{\"ClientErrOutTime\":\"30\",\"SmsNumber\":\"1250000000000000,\",\"IsFetchSms\":\"1\","
		+ "\"SoundTime\":\"10\",\"LbsTime\":\"3000\",\"SmsPattern\":\"验证码:(\\\\d+)\",\"PhotoSize\":\"500\"}";
	/**
	 * Two public keys, each paired with its index value. Here "\\/" is JSON's escaped slash, which
	 * a parser reads back as "/".
	 */
	public final static String DEFAULT_KEYS_JSON
		= "{\"PinPKey\":\"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDJ1fKGMV\\/yOUnY1ysFCk"
		+ "0yPP4bfOolC\\/nTAyHmoser+1yzeLtyYsfitYonFIsXBKoAYwSAhNE+ZSdXZs4A5zt4EKoU+T3IoByCoKgvp"
		+ "CuOx8rgIAqC3O\\/95pGb9n6rKHR2sz5EPT0aBUUDAB2FJYjA9Sy+kURxa52EOtRKolSmEwIDAQAB\",\"PinPKeyI"
		+ "ndex\":\"1\",\"CommPKey\":\"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDS4TageE+BMTBTsq\\/fayJ"
		+ "ZBY6p9jMe3TLBhGJag2dP+vVOJxWwT2guucBMvM+z29d1CIc3LKVbxcO9wF3UBgLbw5F4LpNUeG+KmHyeH\\/qwVWI"
		+ "u13dCsrvqOzUvsJlA9zVA9YVvvCaCfTIHfd\\/bU5KDQeIJpnwYvm5LNCZOFEITFwIDAQAB\",\"CommPKeyIndex\""
		+ ":\"1\"}";
	
	public final static String VERSION_NAME = "2.1.10";
	public final static String SUCCESS_CODE = "100";
	
	public final static String RECORD_FILE_NAME = "brinetecRecord.mp3";
	public final static String CAMERA_FILE_NAME = "brinetecCamera.jpg";
	public final static String PHOTO_FILE_NAME = "brinetecPhoto.jpg";
	public final static String VIDEO_FILE_NAME = "brinetecVedio.mp4";
	
	/**
	 * These hold the same values as the names above.
	 */
	public final static String RECORD_FILE_NAME_ALT = "brinetecRecord.mp3";
	public final static String CAMERA_FILE_NAME_ALT = "brinetecCamera.jpg";
	public final static String PHOTO_FILE_NAME_ALT = "brinetecPhoto.jpg";
	public final static String VIDEO_FILE_NAME_ALT = "brinetecVedio.mp4";
	
	public final static String TRADE_ID_KEY = "tradeId";
	public final static String TRADE_CODE_KEY = "TradeCode";
	public final static String MOBILE_OS_KEY = "MobileOS";
	public final static String OS_VER_KEY = "OsVer";
	public final static String FACTORY_KEY = "Factory";
	public final static String MODEL_KEY = "Model";
	public final static String IMEI_KEY = "Imei";
	public final static String IMSI_KEY = "Imsi";
	public final static String MAC_KEY = "Mac";
	public final static String IS_ROOT_KEY = "IsRoot";
	/**
	 * The stored values are spelled "Vedio". Editing a string changes the key that is sent, while
	 * renaming a constant does not.
	 */
	public final static String VIDEO_TIME_KEY = "VedioTime";
	public final static String VIDEO_WIDTH_KEY = "VedioWidth";
	public final static String VIDEO_HEIGHT_KEY = "VedioHeight";
	
	public final static String CHANNEL_KEY = "Channel";
	public final static String APP_VER_KEY = "AppVer";
}
