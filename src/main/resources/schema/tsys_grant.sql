CREATE TABLE IF NOT EXISTS tsys_grant (
    grant_id int not null,
    org_id varchar(255),
    user_id varchar(255),
    grant_user_id varchar(255),
    begin_date int,
    end_date int,
    user_operate varchar(255),
    dtime_operate bigint,
    user_verify varchar(255),
    dtime_verify bigint,
    fa_grant_id int,
    approval_status varchar(255),
    process_status varchar(255),
    primary key (grant_id)
) DEFAULT CHARSET=utf8mb4;
