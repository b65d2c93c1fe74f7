CREATE TABLE IF NOT EXISTS tsys_user_fund (
    user_id varchar(128) not null,
    fund_code varchar(128) not null,
    right_type varchar(128) not null,
    begin_date int,
    kind_code varchar(255),
    right_code varchar(255),
    end_date int,
    primary key (user_id, fund_code, right_type)
) DEFAULT CHARSET=utf8mb4;
