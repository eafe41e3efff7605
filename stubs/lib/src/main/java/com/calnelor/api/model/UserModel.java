package com.calnelor.api.model;

import com.calnelor.domain.account.AccountDto;
import com.calnelor.domain.org.OrgDto;
import com.calnelor.domain.tenant.RoleDto;
import com.calnelor.domain.user.UserDto;

/**
 * Stand-in for the tenant service API's user request and response models (only passed through
 * here).
 */
public interface UserModel {

    class Export {
    }

    interface Request {

        class Query {
        }

        class Create {
        }

        class SimpleCreate {
        }

        class BatchSave {
        }

        class BatchSaveVo {
        }

        class Update {
        }

        class SimpleUpdate {
        }

        class BindRoles {
        }

        class BindRole {
        }

        class BindOrgs {
        }

        class BindOrg {
        }

        class CheckUriAuthzQuery {
        }

        class BatchSync {
        }

        class SaveUserOutput<U extends UserDto<O, R, A>, O extends OrgDto<O>, R extends RoleDto, A extends AccountDto> {
        }
    }

    interface Response {

        class BatchSyncResult {
        }
    }
}
