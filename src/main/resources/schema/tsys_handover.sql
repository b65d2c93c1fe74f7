CREATE TABLE IF NOT EXISTS tsys_handover (
    handover_id int not null,
    org_id varchar(255),
    user_id varchar(255),
    handover_user_id varchar(255),
    begin_date int,
    confirm_date int,
    end_date int,
    handover_state int,
    user_operate varchar(255),
    user_verify varchar(255),
    dtime_operate bigint,
    dtime_verify bigint,
    fa_handover_id int,
    approval_status varchar(255),
    primary key (handover_id)
) DEFAULT CHARSET=utf8mb4;
