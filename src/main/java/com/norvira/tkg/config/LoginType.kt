package com.norvira.tkg.config

/**
 * NOTE : GUESTER
 */
public const val LOGIN_TYPE_GUESTER = 0

/**
 * NOTE : 邮箱登录
 */
public const val LOGIN_TYPE_EMAIL = 1

/**
 * NOTE : 谷歌登录
 */
public const val LOGIN_TYPE_GOOGLE = 2

/**
 * NOTE : Facebook
 */
public const val LOGIN_TYPE_FACEBOOK = 3

/**
 * NOTE : 自动选择登录方式
 */
public const val LOGIN_TYPE_AUTO = 10
