CREATE TABLE IF NOT EXISTS tsys_hs_function (
    function_str varchar(255),
    function_name varchar(255),
    password_type varchar(255),
    access_level varchar(255),
    func_busi_type varchar(255),
    func_busi_prop varchar(255),
    func_flag_str varchar(255),
    reststart_time int,
    restend_time int,
    en_sys_status varchar(255),
    right_type varchar(255)
) DEFAULT CHARSET=utf8mb4;
