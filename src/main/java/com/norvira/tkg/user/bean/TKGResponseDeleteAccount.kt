package com.norvira.tkg.user.bean

/**
 * 删除账号响应数据 (no field of it is read)
 */
class TKGResponseDeleteAccount
