-- 登录、登出日志（TSysLogServiceImpl.saveLoginLog）的交易与子交易：日志内容取子交易名称
INSERT IGNORE INTO tsys_trans (trans_code, trans_name) VALUES ('bizSign', '登录登出');
INSERT IGNORE INTO tsys_subtrans (trans_code, sub_trans_code, sub_trans_name) VALUES ('bizSign', 'bizSignIn', '登录'), ('bizSign', 'bizSignOut', '登出');
